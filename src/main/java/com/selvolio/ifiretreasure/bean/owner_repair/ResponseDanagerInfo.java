/*
 * Wraps one hidden-danger detail record in the common response fields.
 */
package com.selvolio.ifiretreasure.bean.owner_repair;

import com.selvolio.ifiretreasure.bean.BaseResponse;

public class ResponseDanagerInfo extends BaseResponse {
    public DanagerInfo hidden_trouble_info;
}
