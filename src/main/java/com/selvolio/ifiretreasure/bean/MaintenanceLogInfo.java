/*
 * Serializable holder for one equipment entry: a name, an integer total and a status string, each
 * set and read through plain getters and setters with no checks.
 */
package com.selvolio.ifiretreasure.bean;

import java.io.Serializable;

public class MaintenanceLogInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String equip_name;
	private int equip_total;
	/**
	 * Free-form string; no set of allowed values is enforced here.
	 */
	private String equip_status;

	public String getEquip_name() {
		return equip_name;
	}

	public void setEquip_name(String equip_name) {
		this.equip_name = equip_name;
	}

	public int getEquip_total() {
		return equip_total;
	}

	public void setEquip_total(int equip_total) {
		this.equip_total = equip_total;
	}

	public String getEquip_status() {
		return equip_status;
	}

	public void setEquip_status(String equip_status) {
		this.equip_status = equip_status;
	}

}
