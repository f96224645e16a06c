/*
 * A BaseResponse that carries uncleared-defect groups, each with its position, building,
 * maintainer and failing inspection items.
 */
package com.selvolio.ifiretreasure.bean.firefraction;

import com.selvolio.ifiretreasure.bean.BaseResponse;

import java.util.List;

public class ResponseUndoPollingInfo extends BaseResponse {

    //未消缺
    public List<Group_UndoPolling> error_inspection_info;

}
