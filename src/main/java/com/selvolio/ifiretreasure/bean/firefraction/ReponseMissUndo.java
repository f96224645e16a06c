package com.selvolio.ifiretreasure.bean.firefraction;

import com.selvolio.ifiretreasure.bean.BaseResponse;

import java.util.List;

/**
 * 消防主机
 */
public class ReponseMissUndo extends BaseResponse {

    /**
     * 漏巡
     */
    public List<MissUndoPolling> miss_inspection_hash;

    /**
     * 未消缺
     */
    public List<MissUndoPolling> error_inspection_hash;
}
