/*
 * Mutable holder for the counts of one equipment type. Every count is a String, so values are
 * shown as given and any arithmetic needs parsing first. type, equip_id and is_effect have setters
 * but no getters, so they cannot be read back.
 */
package com.selvolio.ifiretreasure.bean;

/**
 * 任务中一类设备的数量：总数、已完成、剩余
 */
public class DriveInfo {

	private String type;
	private String equip_id;
	private String name;
	private String num_total;
	private String num_over;
	private String num_left;
	private String is_effect;

	public void setType(String type) {
		this.type = type;
	}

	public void setEquip_id(String equip_id) {
		this.equip_id = equip_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNum_total() {
		return num_total;
	}

	public void setNum_total(String num_total) {
		this.num_total = num_total;
	}

	public String getNum_over() {
		return num_over;
	}

	public void setNum_over(String num_over) {
		this.num_over = num_over;
	}

	public String getNum_left() {
		return num_left;
	}

	public void setNum_left(String num_left) {
		this.num_left = num_left;
	}

	public void setIs_effect(String is_effect) {
		this.is_effect = is_effect;
	}
}
