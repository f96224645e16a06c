/*
 * Read-only holder for a building that has maintenance tasks. All three fields are strings, the id
 * included, and they are exposed only through getters; Serializable lets it travel in a Bundle.
 */
package com.selvolio.ifiretreasure.bean;

import java.io.Serializable;

/**
 * 有保养任务的建筑。building_keep_total 为文本（界面直接拼接）
 */
public class Building_Task implements Serializable {

	private static final long serialVersionUID = 1L;

	private String building_id;
	private String building_name;
	private String building_keep_total;

	public String getBuilding_id() {
		return building_id;
	}

	public String getBuilding_name() {
		return building_name;
	}

	public String getBuilding_keep_total() {
		return building_keep_total;
	}
}
