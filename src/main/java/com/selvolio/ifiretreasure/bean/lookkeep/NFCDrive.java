/*
 * Groups one NFC card with device lists for inspection and maintenance. It holds card identity,
 * building, keep and check person and time, and totals, plus three EquipDrive lists for all,
 * normal and faulty devices. It carries no persistence annotations and only stores what callers
 * set. Nothing here sorts devices into the lists or keeps equip_total in step with their sizes.
 */
package com.selvolio.ifiretreasure.bean.lookkeep;

import java.io.Serializable;
import java.util.ArrayList;

public class NFCDrive implements Serializable {
	/**
	 * The lists serialize along with the card because ArrayList and EquipDrive are both
	 * Serializable.
	 */
	private static final long serialVersionUID = 1L;

	/**NFC卡Id**/
	private String id;
	/**NFC卡名称**/
	private String name;
	/**NFC编号**/
	private String nfc_code;
	/**楼栋名称**/
	private String building_name;
	/**养护交接时间**/
	private long keep_time;
	/**养护交接人**/
	private String keep_person;

	/**
	 * error_total is text while equip_total is an int, so comparing the two needs parsing first.
	 */
	private String error_total;
	//巡检医治参数状态
	private String equip_auth;
	
	private int equip_total;
	private String check_person;
	private long check_time;

	/**
	 * All three lists start empty rather than null, so they can be iterated before any setter
	 * runs; passing null to a setter brings null back.
	 */
	private ArrayList<EquipDrive> normalList = new ArrayList<EquipDrive>();
	private ArrayList<EquipDrive> malfunctionList = new ArrayList<EquipDrive>();
	private ArrayList<EquipDrive> equipList = new ArrayList<EquipDrive>(); // 设备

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

	public String getNfc_code() {
		return nfc_code;
	}

	public void setNfc_code(String nfc_code) {
		this.nfc_code = nfc_code;
	}

	public String getBuilding_name() {
		return building_name;
	}

	public void setBuilding_name(String building_name) {
		this.building_name = building_name;
	}

	public long getKeep_time() {
		return keep_time;
	}

	public void setKeep_time(long keep_time) {
		this.keep_time = keep_time;
	}

	public String getKeep_person() {
		return keep_person;
	}

	public void setKeep_person(String keep_person) {
		this.keep_person = keep_person;
	}

	public String getError_total() {
		return error_total;
	}

	public void setError_total(String error_total) {
		this.error_total = error_total;
	}

	public ArrayList<EquipDrive> getNormalList() {
		return normalList;
	}

	/**
	 * Setters keep the caller's list itself and getters return the held list, so adding to a
	 * returned list changes this object and any other holder of that list.
	 */
	public void setNormalList(ArrayList<EquipDrive> normalList) {
		this.normalList = normalList;
	}

	public ArrayList<EquipDrive> getMalfunctionList() {
		return malfunctionList;
	}

	public void setMalfunctionList(ArrayList<EquipDrive> malfunctionList) {
		this.malfunctionList = malfunctionList;
	}

	public String getCheck_person() {
		return check_person;
	}

	public void setCheck_person(String check_person) {
		this.check_person = check_person;
	}

	public long getCheck_time() {
		return check_time;
	}

	public void setCheck_time(long check_time) {
		this.check_time = check_time;
	}

	public int getEquip_total() {
		return equip_total;
	}

	public void setEquip_total(int equip_total) {
		this.equip_total = equip_total;
	}

	public String getEquip_auth() {
		return equip_auth;
	}

	public void setEquip_auth(String equip_auth) {
		this.equip_auth = equip_auth;
	}

	public ArrayList<EquipDrive> getEquipList() {
		return equipList;
	}

	public void setEquipList(ArrayList<EquipDrive> equipList) {
		this.equipList = equipList;
	}
}
