/*
 * Serializable record of a single repair: position, time, reason, the error equipment and the
 * equipment name, all stored exactly as set.
 */
package com.selvolio.ifiretreasure.bean;

import java.io.Serializable;

public class RepairDataInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String position;
	/**
	 * Held as a long and returned unchanged; it is 0 if never set.
	 */
	private long repair_time;
	private String repair_reason;
	/**
	 * One String rather than a list, so several items must be packed into this single value by the
	 * caller.
	 */
	private String error_equips;
	private String equip_name;

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public long getRepair_time() {
		return repair_time;
	}

	public void setRepair_time(long repair_time) {
		this.repair_time = repair_time;
	}

	public String getRepair_reason() {
		return repair_reason;
	}

	public void setRepair_reason(String repair_reason) {
		this.repair_reason = repair_reason;
	}

	public String getError_equips() {
		return error_equips;
	}

	public void setError_equips(String error_equips) {
		this.error_equips = error_equips;
	}

	public String getEquip_name() {
		return equip_name;
	}

	public void setEquip_name(String equip_name) {
		this.equip_name = equip_name;
	}

}
