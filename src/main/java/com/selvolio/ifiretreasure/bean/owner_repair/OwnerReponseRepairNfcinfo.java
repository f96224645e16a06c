/*
 * Wraps one OwnerRepairNfcinfo object, held in the field point_hash, in the common response
 * fields.
 */
package com.selvolio.ifiretreasure.bean.owner_repair;

import com.selvolio.ifiretreasure.bean.BaseResponse;

public class OwnerReponseRepairNfcinfo extends BaseResponse {

    public OwnerRepairNfcinfo point_hash;
}
