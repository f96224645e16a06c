/*
 * Keeps Building rows in the app's ORMLite database behind methods that never throw SQLException.
 * Each method issues one Dao call, logs a failure with AppLog and returns a fallback value.
 * Queries fall back to an empty list, while update and the deletes return whether any row was
 * affected.
 */
package com.selvolio.ifiretreasure.db.fcm_dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.selvolio.ifiretreasure.bean.fcm.Building;
import com.selvolio.ifiretreasure.db.DatabaseHelper;
import com.selvolio.ifiretreasure.util.AppLog;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class BuildingDao {
    private static final String TAG = "BuildingDao";
    private Dao<Building, Integer> buildingDao;

    public BuildingDao(Context context) {
        try {
            // An SQLException here is logged, not propagated.
            buildingDao = DatabaseHelper.getInstance(context).getDao(Building.class);
        } catch (SQLException e) {
            AppLog.e(TAG, "BuildingDao", e);
        }
    }

    public void create(Building building){
        try {
            // create returns nothing, so an insert that failed is visible only in the log.
            buildingDao.create(building);
        } catch (SQLException e) {
            AppLog.e(TAG, "create", e);
        }
    }

    public List<Building> getAll() {
        List<Building> buildingList = new ArrayList<>();
        try {
            buildingList = buildingDao.queryForAll();
        } catch (SQLException e) {
            AppLog.e(TAG, "getAll", e);
        }
        return buildingList;
    }

    public List<Building> queryCondition(Map<String, Object> conditionMap) {
        List<Building> buildingList = new ArrayList<>();
        try {
            // Matches on equality for every column named in the map, combined with AND; on failure
            // the empty list set above is returned.
            buildingList = buildingDao.queryForFieldValues(conditionMap);
        } catch (SQLException e) {
            AppLog.e(TAG, "queryCondition", e);
        }
        return buildingList;
    }

    public boolean update(Building building) {
        int row = -1;
        try {
            row = buildingDao.update(building);
        } catch (SQLException e) {
            AppLog.e(TAG, "update", e);
        }
        // Positive when the row with this entity's id was updated, 0 when no row has that id, and
        // -1 after an exception; only a positive count gives true.
        return row > 0;
    }

    public boolean delete(Building building) {
        int row = -1;
        try {
            row = buildingDao.delete(building);
        } catch (SQLException e) {
            AppLog.e(TAG, "delete", e);
        }
        return row > 0;
    }

    public boolean deleteCollection(Collection<Building> collection) {
        int row = -1;
        try {
            // delete(collection) removes the rows whose ids match the given entities; the count
            // must be above 0 for true.
            row = buildingDao.delete(collection);
        } catch (SQLException e) {
            AppLog.e(TAG, "deleteCollection", e);
        }
        return row > 0;
    }

    public boolean deleteAll() {
        int row = -1;
        DeleteBuilder<Building, Integer> deleteBuilder = buildingDao.deleteBuilder();
        try {
            row = deleteBuilder.delete();
        } catch (SQLException e) {
            AppLog.e(TAG, "deleteAll", e);
        }
        return row > 0;
    }
}
