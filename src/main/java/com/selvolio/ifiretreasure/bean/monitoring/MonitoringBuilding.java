/*
 * Pairs one building's id and name with the cameras listed under it.
 */
package com.selvolio.ifiretreasure.bean.monitoring;

import java.util.List;

public class MonitoringBuilding {
	public int building_id;
	public String building_name;
	public List<Monitoring_bean> camera_list;
}
