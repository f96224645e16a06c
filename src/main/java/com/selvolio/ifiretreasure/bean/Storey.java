/*
 * Holds a floor's id and name with its equipment list.
 */
package com.selvolio.ifiretreasure.bean;

import java.util.ArrayList;

/**
 * 楼层及其设备
 */
public class Storey {

	private int id;
	private String name;
	private ArrayList<Equipment> equip_data = new ArrayList<Equipment>();

	public Storey() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<Equipment> getEquip_data() {
		// Guards against the field having been set to null, so callers can iterate the result
		// without a check; the new list is kept for later calls.
		if (equip_data == null) {
			equip_data = new ArrayList<Equipment>();
		}
		return equip_data;
	}
}
