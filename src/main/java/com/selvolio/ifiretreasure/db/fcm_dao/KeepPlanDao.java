/*
 * Stores KeepPlan entities through ORMLite, catching each SQLException, logging it with AppLog and
 * returning an empty list, false or nothing instead. Unlike the filtered query, getAll sorts the
 * plans by the end_time column.
 */
package com.selvolio.ifiretreasure.db.fcm_dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.selvolio.ifiretreasure.bean.fcm.KeepPlan;
import com.selvolio.ifiretreasure.db.DatabaseHelper;
import com.selvolio.ifiretreasure.util.AppLog;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class KeepPlanDao {
    private static final String TAG = "KeepPlanDao";
    /**
     * Integer-keyed ORMLite Dao for KeepPlan, assigned in the constructor and used by every
     * method.
     */
    private Dao<KeepPlan, Integer> keepPlanDao;

    public KeepPlanDao(Context context) {
        try {
            keepPlanDao = DatabaseHelper.getInstance(context).getDao(KeepPlan.class);
        } catch (SQLException e) {
            AppLog.e(TAG, "KeepPlanDao", e);
        }
    }

    public void create(KeepPlan kp) {
        try {
            // A failure is only logged, and the caller gets no result.
            keepPlanDao.create(kp);
        } catch (SQLException e) {
            AppLog.e(TAG, "create", e);
        }
    }

    public List<KeepPlan> getAll() {
        List<KeepPlan> kpList = new ArrayList<>();
        try {
            // orderBy with true sorts end_time ascending, so the plan that ends earliest comes
            // first in the list.
            kpList = keepPlanDao.queryBuilder().orderBy("end_time",true).query();
        } catch (SQLException e) {
            AppLog.e(TAG, "getAll", e);
        }
        return kpList;
    }

    public List<KeepPlan> queryCondition(Map<String, Object> conditionMap) {
        List<KeepPlan> kpList = new ArrayList<>();
        try {
            // Not sorted: rows matching all map entries come back in whatever order the database
            // returns them.
            kpList = keepPlanDao.queryForFieldValues(conditionMap);
        } catch (SQLException e) {
            AppLog.e(TAG, "queryCondition", e);
        }
        return kpList;
    }

    public boolean update(KeepPlan kp) {
        int row = -1;
        try {
            row = keepPlanDao.update(kp);
        } catch (SQLException e) {
            AppLog.e(TAG, "update", e);
        }
        // The value stays -1 on an exception, and 0 means no row carries this plan's id; both give
        // false.
        return row > 0;
    }

    public boolean delete(KeepPlan kp) {
        int row = -1;
        try {
            row = keepPlanDao.delete(kp);
        } catch (SQLException e) {
            AppLog.e(TAG, "delete", e);
        }
        return row > 0;
    }

    public boolean deleteCollection(Collection<KeepPlan> collection) {
        int row = -1;
        try {
            row = keepPlanDao.delete(collection);
        } catch (SQLException e) {
            AppLog.e(TAG, "deleteCollection", e);
        }
        return row > 0;
    }

    public boolean deleteAll() {
        int row = -1;
        DeleteBuilder<KeepPlan, Integer> deleteBuilder = keepPlanDao.deleteBuilder();
        try {
            row = deleteBuilder.delete();
        } catch (SQLException e) {
            AppLog.e(TAG, "deleteAll", e);
        }
        // Also false when the table was already empty, since then 0 rows are deleted.
        return row > 0;
    }
}
