/*
 * Persists DrivePoint entities through ORMLite and turns each SQLException into a log entry plus a
 * fallback result, so callers only see lists or booleans. The Dao is obtained once in the
 * constructor and shared by all methods. The methods are independent of each other, so no call
 * order is needed beyond construction.
 */
package com.selvolio.ifiretreasure.db.fcm_dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.selvolio.ifiretreasure.bean.fcm.DrivePoint;
import com.selvolio.ifiretreasure.db.DatabaseHelper;
import com.selvolio.ifiretreasure.util.AppLog;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class DrivePointDao {
    private static final String TAG = "DrivePointDao";
    /**
     * The only database handle of this class, typed by the Integer id of DrivePoint.
     */
    private Dao<DrivePoint, Integer> drivePointDao;

    public DrivePointDao(Context context) {
        try {
            drivePointDao = DatabaseHelper.getInstance(context).getDao(DrivePoint.class);
        } catch (SQLException e) {
            AppLog.e(TAG, "DrivePointDao", e);
        }
    }

    public void create(DrivePoint drivePoint){
        try {
            drivePointDao.create(drivePoint);
        } catch (SQLException e) {
            AppLog.e(TAG, "create", e);
        }
    }

    public List<DrivePoint> getAll() {
        // Returned unchanged if queryForAll throws, so callers get an empty list rather than null.
        List<DrivePoint> drivePointList = new ArrayList<>();
        try {
            drivePointList = drivePointDao.queryForAll();
        } catch (SQLException e) {
            AppLog.e(TAG, "getAll", e);
        }
        return drivePointList;
    }

    public List<DrivePoint> queryCondition(Map<String, Object> conditionMap) {
        List<DrivePoint> drivePointList = new ArrayList<>();
        try {
            // Returns the rows in which every listed column equals its value; the empty list is
            // kept if the query fails.
            drivePointList = drivePointDao.queryForFieldValues(conditionMap);
        } catch (SQLException e) {
            AppLog.e(TAG, "queryCondition", e);
        }
        return drivePointList;
    }

    public boolean update(DrivePoint drivePoint) {
        int row = -1;
        try {
            row = drivePointDao.update(drivePoint);
        } catch (SQLException e) {
            AppLog.e(TAG, "update", e);
        }
        // update writes the entity's fields to the row with its id, so the result is true only
        // when that row existed.
        return row > 0;
    }

    public boolean delete(DrivePoint drivePoint) {
        int row = -1;
        try {
            row = drivePointDao.delete(drivePoint);
        } catch (SQLException e) {
            AppLog.e(TAG, "delete", e);
        }
        return row > 0;
    }

    public boolean deleteCollection(Collection<DrivePoint> collection) {
        int row = -1;
        try {
            row = drivePointDao.delete(collection);
        } catch (SQLException e) {
            AppLog.e(TAG, "deleteCollection", e);
        }
        return row > 0;
    }

    public boolean deleteAll() {
        int row = -1;
        // deleteBuilder() declares no SQLException, so it can sit outside the try. With no where
        // clause, the delete covers the whole table.
        DeleteBuilder<DrivePoint, Integer> deleteBuilder = drivePointDao.deleteBuilder();
        try {
            row = deleteBuilder.delete();
        } catch (SQLException e) {
            AppLog.e(TAG, "deleteAll", e);
        }
        return row > 0;
    }
}
