/*
 * Wraps a hidden-danger list and its feedback value in the common response fields.
 */
package com.selvolio.ifiretreasure.bean.owner_repair;

import com.selvolio.ifiretreasure.bean.BaseResponse;

public class ResponseHiddenDanager extends BaseResponse {

    public DanagerListInfo hidden_trouble_info;
}
