/*
 * Holds one device point as a plain Serializable value: name, floor, position, repair id and
 * reason, a status code, a repair time and a fault flag. It has no ORMLite mapping and is not
 * among the tables the database helper creates.
 */
package com.selvolio.ifiretreasure.bean.lookkeep;

import java.io.Serializable;

public class EquipDrive implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/**设备点位id**/
	private String id;
	/**设备名称**/
	private String equip_name;
	/**楼层名称**/
	private String floor_name;
	/**设备位置**/
	private String position;
	/**维修id**/
	private int repair_id;
	/**是否故障*/
	private boolean isMalfunction = false;	
	/**故障原因**/
	private String repair_reason;
	
	//设备状态 ,0正常，其他值为故障 -1故障
	private String status;
	
	/**创建时间**/
	private long repair_time;
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getEquip_name() {
		return equip_name;
	}

	public void setEquip_name(String equip_name) {
		this.equip_name = equip_name;
	}

	public String getFloor_name() {
		return floor_name;
	}

	public void setFloor_name(String floor_name) {
		this.floor_name = floor_name;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public int getRepair_id() {
		return repair_id;
	}

	public void setRepair_id(int repair_id) {
		this.repair_id = repair_id;
	}

	/**
	 * The flag starts false and is kept apart from status, so setting one leaves the other
	 * unchanged and the two can disagree.
	 */
	public boolean isMalfunction() {
		return isMalfunction;
	}

	public void setMalfunction(boolean isMalfunction) {
		this.isMalfunction = isMalfunction;
	}

	public String getRepair_reason() {
		return repair_reason;
	}

	public void setRepair_reason(String repair_reason) {
		this.repair_reason = repair_reason;
	}

	/**
	 * Status is text, so a test for the normal value 0 must compare with the string "0", not a
	 * number.
	 */
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public long getRepair_time() {
		return repair_time;
	}

	public void setRepair_time(long repair_time) {
		this.repair_time = repair_time;
	}
}
