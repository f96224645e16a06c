/*
 * Response carrying one Polling_Table_Pointinfo in table_point_info.
 */
package com.selvolio.ifiretreasure.bean;

/**
 * 巡检点（NFC）绑定信息的返回
 */
public class Polling_Table_Point_Resquest extends BaseResponse {
	public Polling_Table_Pointinfo table_point_info;
}
