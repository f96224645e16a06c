/*
 * Holds one building's id, name and repair total, all as strings, together with its
 * Building_repair entries. The list is created with the object and has only a getter, so callers
 * fill it in place instead of replacing it.
 */
package com.selvolio.ifiretreasure.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 有维修任务的建筑及其维修单
 */
public class Repair_Building {

	private String building_id;
	private String building_name;
	/**
	 * The count is stored as text and must be parsed before any arithmetic.
	 */
	private String building_repair_total;
	private List<Building_repair> building_repairList = new ArrayList<Building_repair>();

	public String getBuilding_id() {
		return building_id;
	}

	public void setBuilding_id(String building_id) {
		this.building_id = building_id;
	}

	public String getBuilding_name() {
		return building_name;
	}

	public void setBuilding_name(String building_name) {
		this.building_name = building_name;
	}

	public String getBuilding_repair_total() {
		return building_repair_total;
	}

	public void setBuilding_repair_total(String building_repair_total) {
		this.building_repair_total = building_repair_total;
	}

	public List<Building_repair> getBuilding_repairList() {
		return building_repairList;
	}
}
