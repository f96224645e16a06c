/*
 * Serializable record of one building's missed upkeep within a start and end period, with the
 * maintenance company name and two nested lists: equipment missed by the owner as MissEquip, and
 * data missed by maintenance as KeepMissDate. KeepMissDate in turn holds lists of
 * KeepMissBuilding, so the two classes can nest inside each other. toString includes both lists,
 * which calls each element's own toString.
 */
package com.selvolio.ifiretreasure.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class KeepMissBuilding implements Serializable{

	/**
	 * Fixed serialization version; changing it breaks reading previously serialized instances.
	 */
	private static final long serialVersionUID = 1L;

	//楼宇名称
	private String building_name;
	//保养开始时间
	private long start_time;
	//保养结束时间
	private long end_time;
	//维保单位名称
	private String maintenance_corp_name;
	
	//业主遗漏的设备列表数据
	private ArrayList<MissEquip> equip_miss_data_for_owner = new ArrayList<MissEquip>();
	//维保遗漏的设备数据
	private ArrayList<KeepMissDate> equip_miss_data_for_maintenance;
	
	
	public String getBuilding_name() {
		return building_name;
	}
	public void setBuilding_name(String building_name) {
		this.building_name = building_name;
	}
	public long getStart_time() {
		return start_time;
	}
	public void setStart_time(long start_time) {
		this.start_time = start_time;
	}
	public long getEnd_time() {
		return end_time;
	}
	public void setEnd_time(long end_time) {
		this.end_time = end_time;
	}
	
	public String getMaintenance_corp_name() {
		return maintenance_corp_name;
	}
	public void setMaintenance_corp_name(String maintenance_corp_name) {
		this.maintenance_corp_name = maintenance_corp_name;
	}
	
	/**
	 * The owner list starts empty. The maintenance list below has no initializer and is null until
	 * set.
	 */
	public ArrayList<MissEquip> getEquip_miss_data_for_owner() {
		return equip_miss_data_for_owner;
	}
	public void setEquip_miss_data_for_owner( ArrayList<MissEquip> equip_miss_data_for_owner) {
		this.equip_miss_data_for_owner = equip_miss_data_for_owner;
	}
	
	
	public ArrayList<KeepMissDate> getEquip_miss_data_for_maintenance() {
		return equip_miss_data_for_maintenance;
	}
	public void setEquip_miss_data_for_maintenance(
			ArrayList<KeepMissDate> equip_miss_data_for_maintenance) {
		this.equip_miss_data_for_maintenance = equip_miss_data_for_maintenance;
	}
	@Override 
	public String toString() {
		// Labels the owner list missEquipList and the maintenance list equip_miss_data, so log
		// text does not match the field names.
		return "KeepMissBuilding [building_name=" + building_name
				+ ", start_time=" + start_time + ", end_time=" + end_time
				+ ", maintenance_corp_name=" + maintenance_corp_name
				+ ", missEquipList=" + equip_miss_data_for_owner 
				+ ", equip_miss_data=" + equip_miss_data_for_maintenance
				+ "]";
	}
}
