/*
 * Holds a building's id and name with a floor list. The list starts null and is only replaced
 * whole through setFloorList, so callers must check for null before iterating.
 */
package com.selvolio.ifiretreasure.bean.nfcbinding;

import java.util.ArrayList;

/**
 * 建筑及其楼层（NFC 绑定用）
 */
public class Bilding {

	private String id;
	private String name;
	private ArrayList<Floor> floorList;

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

	public ArrayList<Floor> getFloorList() {
		return floorList;
	}

	public void setFloorList(ArrayList<Floor> floorList) {
		this.floorList = floorList;
	}
}
