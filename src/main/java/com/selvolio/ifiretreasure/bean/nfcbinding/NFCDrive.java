/*
 * Serializable tag record holding the tag's id and name, its binding status and the building it
 * sits in.
 */
package com.selvolio.ifiretreasure.bean.nfcbinding;

import java.io.Serializable;

/**
 * 扫到的标签及其绑定的设备组。status "0" 未绑定，"1" 已绑定
 */
public class NFCDrive implements Serializable {

	/**
	 * A fixed version id keeps serialized records compatible while the fields stay the same.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	/**
	 * Status is text, so compare it with "0" or "1" as strings, not as ints.
	 */
	private String status;
	private int building_id;
	private String building_name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setBuilding_id(int building_id) {
		this.building_id = building_id;
	}

	public String getBuilding_name() {
		return building_name;
	}

	public void setBuilding_name(String building_name) {
		this.building_name = building_name;
	}
}
