/*
 * Handles RepairTask persistence through ORMLite, catching each SQLException and logging it under
 * this class's tag, so callers receive fallback results instead of exceptions. Reads give an empty
 * list when the query fails. Writes that return a boolean compare the affected row count with
 * zero.
 */
package com.selvolio.ifiretreasure.db.fcm_dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.selvolio.ifiretreasure.bean.fcm.RepairTask;
import com.selvolio.ifiretreasure.db.DatabaseHelper;
import com.selvolio.ifiretreasure.util.AppLog;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class RepairTaskDao {
    /**
     * Passed to AppLog together with the method name, so log lines show where a failure occurred.
     */
    private static final String TAG = "RepairTaskDao";
    private Dao<RepairTask, Integer> repairTaskDao;

    public RepairTaskDao(Context context) {
        try {
            // getDao errors are logged here and not rethrown.
            repairTaskDao = DatabaseHelper.getInstance(context).getDao(RepairTask.class);
        } catch (SQLException e) {
            AppLog.e(TAG, "RepairTaskDao", e);
        }
    }

    public void create(RepairTask repairTask){
        try {
            // There is no return value, so to the caller a success and a logged failure look the
            // same.
            repairTaskDao.create(repairTask);
        } catch (SQLException e) {
            AppLog.e(TAG, "create", e);
        }
    }

    public List<RepairTask> getAll() {
        List<RepairTask> repairTaskList = new ArrayList<>();
        try {
            repairTaskList = repairTaskDao.queryForAll();
        } catch (SQLException e) {
            AppLog.e(TAG, "getAll", e);
        }
        return repairTaskList;
    }

    public List<RepairTask> queryCondition(Map<String, Object> conditionMap) {
        List<RepairTask> repairTaskList = new ArrayList<>();
        try {
            // The map's keys are column names, and a row is returned only when all of them equal
            // the given values.
            repairTaskList = repairTaskDao.queryForFieldValues(conditionMap);
        } catch (SQLException e) {
            AppLog.e(TAG, "queryCondition", e);
        }
        return repairTaskList;
    }

    public boolean update(RepairTask repairTask) {
        int row = -1;
        try {
            row = repairTaskDao.update(repairTask);
        } catch (SQLException e) {
            AppLog.e(TAG, "update", e);
        }
        return row > 0;
    }

    public boolean delete(RepairTask repairTask) {
        int row = -1;
        try {
            row = repairTaskDao.delete(repairTask);
        } catch (SQLException e) {
            AppLog.e(TAG, "delete", e);
        }
        // A positive count means a row with this task's id existed and was removed.
        return row > 0;
    }

    public boolean deleteCollection(Collection<RepairTask> collection) {
        int row = -1;
        try {
            row = repairTaskDao.delete(collection);
        } catch (SQLException e) {
            AppLog.e(TAG, "deleteCollection", e);
        }
        return row > 0;
    }

    public boolean deleteAll() {
        int row = -1;
        // A DeleteBuilder without conditions deletes every row in the table; an empty table gives
        // 0 and so false.
        DeleteBuilder<RepairTask, Integer> deleteBuilder = repairTaskDao.deleteBuilder();
        try {
            row = deleteBuilder.delete();
        } catch (SQLException e) {
            AppLog.e(TAG, "deleteAll", e);
        }
        return row > 0;
    }
}
