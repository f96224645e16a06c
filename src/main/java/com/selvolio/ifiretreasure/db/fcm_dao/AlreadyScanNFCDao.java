/*
 * Wraps an ORMLite Dao for AlreadyScanNFC rows so no SQLException reaches callers. Each method
 * makes one ORMLite call, logs any failure through AppLog and returns a fallback value. Reads fall
 * back to an empty list, and the boolean writes are true only when at least one row changed.
 */
package com.selvolio.ifiretreasure.db.fcm_dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.selvolio.ifiretreasure.bean.fcm.AlreadyScanNFC;
import com.selvolio.ifiretreasure.db.DatabaseHelper;
import com.selvolio.ifiretreasure.util.AppLog;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class AlreadyScanNFCDao {
    private static final String TAG = "AlreadyScanNFCDao";
    private Dao<AlreadyScanNFC, Integer> alreadyScanNFCDao;

    public AlreadyScanNFCDao(Context context) {
        try {
            // A getDao failure is only logged: the exception is not rethrown and the field stays
            // unassigned.
            alreadyScanNFCDao = DatabaseHelper.getInstance(context).getDao(AlreadyScanNFC.class);
        } catch (SQLException e) {
            AppLog.e(TAG, "AlreadyScanNFCDao", e);
        }
    }

    public void create(AlreadyScanNFC alreadyScanNFC) {
        try {
            alreadyScanNFCDao.create(alreadyScanNFC);
        } catch (SQLException e) {
            AppLog.e(TAG, "create", e);
        }
    }

    public List<AlreadyScanNFC> getAll() {
        // Preset to an empty list so a failed query still hands back a non-null list.
        List<AlreadyScanNFC> alreadyScanNFCList = new ArrayList<>();
        try {
            alreadyScanNFCList = alreadyScanNFCDao.queryForAll();
        } catch (SQLException e) {
            AppLog.e(TAG, "getAll", e);
        }
        return alreadyScanNFCList;
    }

    public List<AlreadyScanNFC> queryCondition(Map<String, Object> conditionMap) {
        List<AlreadyScanNFC> alreadyScanNFCList = new ArrayList<>();
        try {
            // Each map key names a column whose value must equal the mapped one; ORMLite requires
            // all entries to match.
            alreadyScanNFCList = alreadyScanNFCDao.queryForFieldValues(conditionMap);
        } catch (SQLException e) {
            AppLog.e(TAG, "queryCondition", e);
        }
        return alreadyScanNFCList;
    }

    public boolean update(AlreadyScanNFC alreadyScanNFC) {
        // Starts at -1 so an SQLException leaves it negative and the method reports false.
        int row = -1;
        try {
            row = alreadyScanNFCDao.update(alreadyScanNFC);
        } catch (SQLException e) {
            AppLog.e(TAG, "update", e);
        }
        return row > 0;
    }

    public boolean delete(AlreadyScanNFC alreadyScanNFC) {
        int row = -1;
        try {
            row = alreadyScanNFCDao.delete(alreadyScanNFC);
        } catch (SQLException e) {
            AppLog.e(TAG, "delete", e);
        }
        return row > 0;
    }

    public boolean deleteCollection(Collection<AlreadyScanNFC> collection) {
        int row = -1;
        try {
            row = alreadyScanNFCDao.delete(collection);
        } catch (SQLException e) {
            AppLog.e(TAG, "deleteCollection", e);
        }
        return row > 0;
    }

    public boolean deleteAll() {
        int row = -1;
        // With no rows in the table the delete counts 0, so the result is false, the same as after
        // an SQLException.
        DeleteBuilder<AlreadyScanNFC, Integer> deleteBuilder = alreadyScanNFCDao.deleteBuilder();
        try {
            row = deleteBuilder.delete();
        } catch (SQLException e) {
            AppLog.e(TAG, "deleteAll", e);
        }
        return row > 0;
    }
}
