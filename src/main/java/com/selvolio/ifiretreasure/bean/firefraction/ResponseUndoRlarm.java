package com.selvolio.ifiretreasure.bean.firefraction;

import com.selvolio.ifiretreasure.bean.BaseResponse;

import java.util.List;

/**
 * 点型报警
 */
public class ResponseUndoRlarm extends BaseResponse {

    /**
     * 未消报联集合
     */
    public List<UndoRlarm> no_handle_fire_alarm;

    /**
     * 故障消音
     */
    public List<UndoRlarm> no_handle_error_alarm;
}
