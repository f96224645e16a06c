/*
 * Extends the shared base response with the detail of a single repair work order.
 */
package com.selvolio.ifiretreasure.bean.repair;

import com.selvolio.ifiretreasure.bean.BaseResponse;

import java.io.Serializable;

public class Response_RepairInfo extends BaseResponse implements Serializable {
    public Repair_info repair_info;
}
