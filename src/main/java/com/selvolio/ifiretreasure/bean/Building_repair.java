/*
 * Serializable record of one repair job: building id and name, the equipment and its position, a
 * fault description, three time values and the list of Staff assigned. All values are plain fields
 * behind getters and setters, and the times are kept as strings without parsing. The worker list
 * starts as an empty ArrayList, so it is non-null until setRepair_workerList replaces it.
 */
package com.selvolio.ifiretreasure.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Building_repair implements Serializable{

	/**
	 * Fixed serialization version; changing it makes previously serialized instances fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;
	
	//大楼id
	private String id;
	//大楼名称
	private String floor_name;
	//维修设备名称
	private String equip_name;
	//维修设备位置
	private String equip_position;
	//故障描述
	private String error_depict;
	//时间
	private String add_time;
	//完工
	private String over_time;
	//相应时间
	private String over_response_time;
	//维修人员
	private List<Staff> repair_workerList = new ArrayList<Staff>();
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getFloor_name() {
		return floor_name;
	}
	public void setFloor_name(String floor_name) {
		this.floor_name = floor_name;
	}
	public String getEquip_name() {
		return equip_name;
	}
	public void setEquip_name(String equip_name) {
		this.equip_name = equip_name;
	}
	public String getEquip_position() {
		return equip_position;
	}
	public void setEquip_position(String equip_position) {
		this.equip_position = equip_position;
	}
	public String getError_depict() {
		return error_depict;
	}
	public void setError_depict(String error_depict) {
		this.error_depict = error_depict;
	}
	public String getAdd_time() {
		return add_time;
	}
	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
	public String getOver_time() {
		return over_time;
	}
	public void setOver_time(String over_time) {
		this.over_time = over_time;
	}
	public String getOver_response_time() {
		return over_response_time;
	}
	public void setOver_response_time(String over_response_time) {
		this.over_response_time = over_response_time;
	}
	/**
	 * Returns the list itself, so adding to it changes this object.
	 */
	public List<Staff> getRepair_workerList() {
		return repair_workerList;
	}
	/**
	 * Accepts null, which replaces the default empty list.
	 */
	public void setRepair_workerList(List<Staff> repair_workerList) {
		this.repair_workerList = repair_workerList;
	}
	
	
	
	
}
