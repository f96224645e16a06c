package com.selvolio.ifiretreasure.bean.polling;

import com.selvolio.ifiretreasure.bean.BaseResponse;

import java.util.List;

public class ResultMaintain extends BaseResponse {
	public List<WorkDevices> maintain_hash;
}
