/*
 * BaseResponse carrying one RepairNfcinfo point location under point_info.
 */
package com.selvolio.ifiretreasure.bean.point;

import com.selvolio.ifiretreasure.bean.BaseResponse;

public class ReponseRepairNfcinfo extends BaseResponse {
	public RepairNfcinfo point_info;

}
