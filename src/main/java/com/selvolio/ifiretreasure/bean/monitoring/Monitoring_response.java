/*
 * Carries a result code, a message and the buildings, each with its cameras.
 */
package com.selvolio.ifiretreasure.bean.monitoring;

import java.util.List;

// 楼房列表
public class Monitoring_response {
	public int code;
	public String msg;
	public List<MonitoringBuilding> building_list;
	
}
