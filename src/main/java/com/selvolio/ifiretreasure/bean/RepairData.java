/*
 * Serializable group of repair records for one equipment name: an integer total, an abnormal flag
 * and a list of RepairDataInfo entries. The list starts empty rather than null, and
 * setRepairDataInfos replaces it with the given reference.
 */
package com.selvolio.ifiretreasure.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class RepairData implements Serializable {
	private static final long serialVersionUID = 1L;
	private String equip_name;
	private int equip_total;
	private boolean isAbnormal;
	private ArrayList<RepairDataInfo> repairDataInfos = new ArrayList<RepairDataInfo>();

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

	public ArrayList<RepairDataInfo> getRepairDataInfos() {
		return repairDataInfos;
	}

	public void setRepairDataInfos(ArrayList<RepairDataInfo> repairDataInfos) {
		this.repairDataInfos = repairDataInfos;
	}

	public boolean isAbnormal() {
		return isAbnormal;
	}

	/**
	 * Bean-style pair isAbnormal and setAbnormal for the boolean flag, which defaults to false.
	 */
	public void setAbnormal(boolean isAbnormal) {
		this.isAbnormal = isAbnormal;
	}

}
