/*
 * Gives the app ORMLite access to NFCDrive records, including a single-record lookup by id, while
 * absorbing each SQLException. Failures are logged through AppLog and turned into null, an empty
 * list or false. All methods share the one Dao built in the constructor.
 */
package com.selvolio.ifiretreasure.db.fcm_dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.selvolio.ifiretreasure.bean.fcm.NFCDrive;
import com.selvolio.ifiretreasure.db.DatabaseHelper;
import com.selvolio.ifiretreasure.util.AppLog;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class NFCDriveDao {
    private static final String TAG = "NFCDriveDao";
    /**
     * Keyed by Integer, matching the int id taken by getNFCDrive.
     */
    private Dao<NFCDrive, Integer> nfcDriveDao;

    public NFCDriveDao(Context context) {
        try {
            nfcDriveDao = DatabaseHelper.getInstance(context).getDao(NFCDrive.class);
        } catch (SQLException e) {
            AppLog.e(TAG, "NFCDriveDao", e);
        }
    }

    public void create(NFCDrive nfcDrive){
        try {
            nfcDriveDao.create(nfcDrive);
        } catch (SQLException e) {
            AppLog.e(TAG, "create", e);
        }
    }

    public NFCDrive getNFCDrive(int id) {
        NFCDrive nfcDrive = null;
        try {
            // The int id is boxed to Integer for queryForId. Null comes back both when no row has
            // this id and when the query throws, so the result alone cannot tell the two apart.
            nfcDrive = nfcDriveDao.queryForId(id);
        } catch (SQLException e) {
            AppLog.e(TAG, "getNFCDrive", e);
        }
        return nfcDrive;
    }

    public List<NFCDrive> getAll() {
        List<NFCDrive> nfcDriveList = new ArrayList<>();
        try {
            // On failure the empty list set above is returned instead of null.
            nfcDriveList = nfcDriveDao.queryForAll();
        } catch (SQLException e) {
            AppLog.e(TAG, "getAll", e);
        }
        return nfcDriveList;
    }

    public List<NFCDrive> queryCondition(Map<String, Object> conditionMap) {
        List<NFCDrive> nfcDriveList = new ArrayList<>();
        try {
            // Matches rows on every column/value pair in the map at once.
            nfcDriveList = nfcDriveDao.queryForFieldValues(conditionMap);
        } catch (SQLException e) {
            AppLog.e(TAG, "queryCondition", e);
        }
        return nfcDriveList;
    }

    public boolean update(NFCDrive nfcDrive) {
        int row = -1;
        try {
            row = nfcDriveDao.update(nfcDrive);
        } catch (SQLException e) {
            AppLog.e(TAG, "update", e);
        }
        // A positive count means the row with this entity's id was rewritten; 0 or the initial -1
        // yields false.
        return row > 0;
    }

    public boolean delete(NFCDrive nfcDrive) {
        int row = -1;
        try {
            row = nfcDriveDao.delete(nfcDrive);
        } catch (SQLException e) {
            AppLog.e(TAG, "delete", e);
        }
        return row > 0;
    }

    public boolean deleteCollection(Collection<NFCDrive> collection) {
        int row = -1;
        try {
            // Deletes by the ids of the given entities, and is true if any of them was removed.
            row = nfcDriveDao.delete(collection);
        } catch (SQLException e) {
            AppLog.e(TAG, "deleteCollection", e);
        }
        return row > 0;
    }

    public boolean deleteAll() {
        int row = -1;
        DeleteBuilder<NFCDrive, Integer> deleteBuilder = nfcDriveDao.deleteBuilder();
        try {
            row = deleteBuilder.delete();
        } catch (SQLException e) {
            AppLog.e(TAG, "deleteAll", e);
        }
        return row > 0;
    }
}
