/*
 * Pairs two MissUndoPolling lists, one for missed inspections and one for uncleared defects,
 * without extending BaseResponse.
 */
package com.selvolio.ifiretreasure.bean.firefraction;

import java.util.List;

public class MissUndoList {

    /**
     * 漏巡
     */
    public List<MissUndoPolling> miss_inspection_hash;
    /**
     * 未消缺
     */
    public List<MissUndoPolling> error_inspection_hash;
}
