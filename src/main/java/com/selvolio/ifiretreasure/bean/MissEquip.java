/*
 * Serializable record of one equipment entry with a name, an integer count and a position string,
 * read through getters and printable through toString.
 */
package com.selvolio.ifiretreasure.bean;

import java.io.Serializable;

public class MissEquip implements Serializable {
	private static final long serialVersionUID = 1L;
	private String equip_name;
	private int equip_num;
	private String equip_positon;

	public String getEquip_name() {
		return equip_name;
	}

	public void setEquip_name(String equip_name) {
		this.equip_name = equip_name;
	}

	public int getEquip_num() {
		return equip_num;
	}

	public void setEquip_num(int equip_num) {
		this.equip_num = equip_num;
	}

	public String getEquip_positon() {
		return equip_positon;
	}

	public void setEquip_positon(String equip_positon) {
		this.equip_positon = equip_positon;
	}

	@Override
	public String toString() {
		return "MissEquip [equip_name=" + equip_name + ", equip_num="
				+ equip_num + ", equip_positon=" + equip_positon + "]";
	}

}
