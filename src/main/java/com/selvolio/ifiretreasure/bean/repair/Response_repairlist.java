/*
 * Wraps a server list of Repair records and writes them to the local ActiveAndroid database as one
 * batch.
 */
package com.selvolio.ifiretreasure.bean.repair;

import com.activeandroid.ActiveAndroid;
import com.selvolio.ifiretreasure.bean.BaseResponse;
import com.selvolio.ifiretreasure.bean.Repair;

import java.util.List;

public class Response_repairlist extends BaseResponse {

    public List<Repair> repair_hash;

    public void save() {
        // One transaction makes the batch all-or-nothing: if any overrideSave throws,
        // setTransactionSuccessful is skipped and endTransaction in the finally block discards the
        // partial writes.
        ActiveAndroid.beginTransaction();
        try {
            // A null list saves nothing but still commits an empty transaction.
            if (repair_hash != null) {
                for (Repair repair : repair_hash) {
                    repair.overrideSave();
                }
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }
}
