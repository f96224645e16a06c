package com.selvolio.ifiretreasure.bean.firefraction;

import com.selvolio.ifiretreasure.bean.BaseResponse;

import java.util.List;

/**
 * 智感烟感
 */
public class ResponseUndoSmoke extends BaseResponse {

    /**
     * 未消报联集合
     */
    public List<UndoSmoke> no_handle_fire_alarm;

    /**
     * 故障消音
     */
    public List<UndoSmoke> no_handle_error_alarm;
}
