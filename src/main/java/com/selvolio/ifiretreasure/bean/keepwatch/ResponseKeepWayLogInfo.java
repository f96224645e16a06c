/*
 * A BaseResponse that wraps a single KeepWayLogInfo in record_data.
 */
package com.selvolio.ifiretreasure.bean.keepwatch;

import com.selvolio.ifiretreasure.bean.BaseResponse;

public class ResponseKeepWayLogInfo extends BaseResponse  {

  public KeepWayLogInfo record_data;
}
