/*
 * Wraps one repair request's detail record in the common response fields, serializable as a whole.
 */
package com.selvolio.ifiretreasure.bean.owner_repair;

import com.selvolio.ifiretreasure.bean.BaseResponse;

import java.io.Serializable;

public class OwnerResponse_RepairInfo extends BaseResponse implements Serializable {
    public OwnerRepair_info repair_info;
}
