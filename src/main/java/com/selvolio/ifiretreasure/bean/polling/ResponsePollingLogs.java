package com.selvolio.ifiretreasure.bean.polling;

import com.selvolio.ifiretreasure.bean.BaseResponse;

import java.util.List;

public class ResponsePollingLogs extends BaseResponse {
	public List<PollingItemLog> inspection_task_hash;
}
