/*
 * Carries a list of repair requests and saves it locally in one transaction, replacing each stored
 * request that has the same repair_id.
 */
package com.selvolio.ifiretreasure.bean.owner_repair;

import com.activeandroid.ActiveAndroid;
import com.selvolio.ifiretreasure.bean.BaseResponse;

import java.util.List;

public class OwnerResponse_repairlist extends BaseResponse {
    public List<OwnerRepair> repair_hash;

    public void save(){
        ActiveAndroid.beginTransaction();
        try{
            if(repair_hash != null){
                for(OwnerRepair repair: repair_hash){
                    repair.overrideSave();
                }
            }
            // Marked successful only after every save returns. If one throws, the transaction
            // stays unmarked and endTransaction rolls all of them back.
            ActiveAndroid.setTransactionSuccessful();
        }finally {
            ActiveAndroid.endTransaction();
        }
    }
}
