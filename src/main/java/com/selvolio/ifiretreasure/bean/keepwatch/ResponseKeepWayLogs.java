/*
 * A BaseResponse that carries the list of KeepWayLogs summary rows.
 */
package com.selvolio.ifiretreasure.bean.keepwatch;

import com.selvolio.ifiretreasure.bean.BaseResponse;

import java.util.List;

public class ResponseKeepWayLogs extends BaseResponse{

    public List<KeepWayLogs> record_list;
}
