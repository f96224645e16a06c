/*
 * Holds the reply's alarm_list of Devicelist entries alongside the BaseResponse fields.
 */
package com.selvolio.ifiretreasure.bean;

import java.util.List;

/**
 * 报警主机列表的返回
 */
public class AlarmMainBean extends BaseResponse {
	public List<Devicelist> alarm_list;
}
