/*
 * Server fields plus two local ones: storeyName is set through its setter after loading, and
 * selected tracks the user's choice. The id, name, position and status have getters only, so they
 * are read-only once loaded.
 */
package com.selvolio.ifiretreasure.bean;

/**
 * 楼层上的一个设备。storeyName 和 selected 不来自服务器。
 */
public class Equipment {

	private String equip_id;
	private String equip_name;
	private String equip_position;
	// "1" 表示正常
	private String status;
	private String storeyName;
	private boolean selected;

	public String getEquip_id() {
		return equip_id;
	}

	public String getEquip_name() {
		return equip_name;
	}

	public String getEquip_position() {
		return equip_position;
	}

	public String getStatus() {
		return status;
	}

	public String getStoreyName() {
		return storeyName;
	}

	public void setStoreyName(String storeyName) {
		this.storeyName = storeyName;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
