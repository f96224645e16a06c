/*
 * Wraps ORMLite access to WorkTask rows, so SQLExceptions are logged and turned into fallback
 * values. Here create also reports success, returning true when ORMLite reports a created row.
 */
package com.selvolio.ifiretreasure.db.fcm_dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.selvolio.ifiretreasure.bean.fcm.WorkTask;
import com.selvolio.ifiretreasure.db.DatabaseHelper;
import com.selvolio.ifiretreasure.util.AppLog;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class WorkTaskDao {
    private static final String TAG = "WorkTaskDao";
    /**
     * Set once in the constructor; every method goes through this Integer-keyed Dao.
     */
    private Dao<WorkTask, Integer> workTaskDao;

    public WorkTaskDao(Context context) {
        try {
            workTaskDao = DatabaseHelper.getInstance(context).getDao(WorkTask.class);
        } catch (SQLException e) {
            AppLog.e(TAG, "WorkTaskDao", e);
        }
    }

    public boolean create(WorkTask workTask) {
        int raw = -1;
        try {
            // ORMLite returns the number of rows inserted, normally 1. The -1 start value survives
            // an exception and gives false.
            raw = workTaskDao.create(workTask);
        } catch (SQLException e) {
            AppLog.e(TAG, "create", e);
        }
        return raw > 0;
    }

    public List<WorkTask> getAll() {
        List<WorkTask> workTaskList = new ArrayList<>();
        try {
            // If this throws, the empty list made above is returned.
            workTaskList = workTaskDao.queryForAll();
        } catch (SQLException e) {
            AppLog.e(TAG, "getAll", e);
        }
        return workTaskList;
    }

    public List<WorkTask> queryCondition(Map<String, Object> conditionMap) {
        List<WorkTask> workTaskList = new ArrayList<>();
        try {
            // A row is included only if all map entries match. An empty result and a failed query
            // both give an empty list.
            workTaskList = workTaskDao.queryForFieldValues(conditionMap);
        } catch (SQLException e) {
            AppLog.e(TAG, "queryCondition", e);
        }
        return workTaskList;
    }

    public boolean update(WorkTask workTask) {
        int row = -1;
        try {
            row = workTaskDao.update(workTask);
        } catch (SQLException e) {
            AppLog.e(TAG, "update", e);
        }
        // True only when a row with this task's id existed and was updated.
        return row > 0;
    }

    public boolean delete(WorkTask workTask) {
        int row = -1;
        try {
            row = workTaskDao.delete(workTask);
        } catch (SQLException e) {
            AppLog.e(TAG, "delete", e);
        }
        return row > 0;
    }

    public boolean deleteCollection(Collection<WorkTask> collection) {
        int row = -1;
        try {
            // Counts the rows removed for the given entities' ids, and is true if at least one was
            // removed.
            row = workTaskDao.delete(collection);
        } catch (SQLException e) {
            AppLog.e(TAG, "deleteCollection", e);
        }
        return row > 0;
    }

    public boolean deleteAll() {
        int row = -1;
        DeleteBuilder<WorkTask, Integer> deleteBuilder = workTaskDao.deleteBuilder();
        try {
            row = deleteBuilder.delete();
        } catch (SQLException e) {
            AppLog.e(TAG, "deleteAll", e);
        }
        // An already-empty table deletes nothing and returns false, the same as a logged failure.
        return row > 0;
    }
}
