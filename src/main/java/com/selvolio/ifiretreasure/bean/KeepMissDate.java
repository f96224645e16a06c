/*
 * Serializable per-month summary of missed upkeep: year and month as strings, a total count, the
 * buildings missed for the owner as KeepMissBuilding, and the equipment missed for maintenance as
 * MissEquip. equip_miss_total is stored as given and is not recomputed from either list's size.
 */
package com.selvolio.ifiretreasure.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class KeepMissDate implements Serializable{

	/**
	 * Fixed serialization version; changing it breaks reading previously serialized instances.
	 */
	private static final long serialVersionUID = 1L;
	//年份
	private String year;
	//月份
	private String month;
	//遗漏设备总数
	private int equip_miss_total;
	//遗漏的楼宇 对应list
	private ArrayList<KeepMissBuilding> equip_miss_keep_data_for_owner = new ArrayList<KeepMissBuilding>();
	//维保遗漏的设备数据
	private ArrayList<MissEquip> equip_miss_keep_data_for_maintenance;
	
	
	public String getYear() {
		return year;
	}
	public void setYear(String year) {
		this.year = year;
	}
	public String getMonth() {
		return month;
	}
	public void setMonth(String month) {
		this.month = month;
	}
	public int getEquip_miss_total() {
		return equip_miss_total;
	}
	public void setEquip_miss_total(int equip_miss_total) {
		this.equip_miss_total = equip_miss_total;
	}
	
	
	
	/**
	 * The owner list starts empty; the maintenance list has no initializer and is null until set.
	 */
	public  ArrayList<KeepMissBuilding> getEquip_miss_keep_data_for_owner() {
		return equip_miss_keep_data_for_owner;
	}
	public void setEquip_miss_keep_data_for_owner(
			 ArrayList<KeepMissBuilding> equip_miss_keep_data_for_owner) {
		this.equip_miss_keep_data_for_owner = equip_miss_keep_data_for_owner;
	}
	
	public ArrayList<MissEquip> getEquip_miss_keep_data_for_maintenance() {
		return equip_miss_keep_data_for_maintenance;
	}
	public void setEquip_miss_keep_data_for_maintenance(
			ArrayList<MissEquip> equip_miss_keep_data_for_maintenance) {
		this.equip_miss_keep_data_for_maintenance = equip_miss_keep_data_for_maintenance;
	}
	@Override
	public String toString() {
		// Labels the owner list kmbList and the maintenance list equip_miss_keep_data, which
		// differ from the field names.
		return "KeepMissDate [year=" + year + ", month=" + month
				+ ", equip_miss_total=" + equip_miss_total  
				+ ", kmbList=" + equip_miss_keep_data_for_owner
				+ ", equip_miss_keep_data="+ equip_miss_keep_data_for_maintenance  
				+ "]";
	}
	
}
