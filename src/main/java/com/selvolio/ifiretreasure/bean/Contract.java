/*
 * Serializable contract record: a numeric id, start and end times as long values, the contract
 * name, the building address, the remaining days, the person in charge, and the owner's contact
 * name and phone. Getters and setters only pass values through. day_left is stored as given and is
 * not computed from the two times.
 */
package com.selvolio.ifiretreasure.bean;

import java.io.Serializable;

/**
 * @description: 合同的实体类
 * 
 */
public class Contract implements Serializable{

	/**
	 * Fixed serialization version; changing it breaks reading previously serialized instances.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Primitive int, so it reads 0 when never set.
	 */
	private int  id;
	//合同开始时间
	private long start_time;
	//合同结束时间
	private long end_time;
	//合同名称
	private String contract_name;
	//楼宇地址
	private String building_address;
	//剩余天数
	private int day_left;
	//负责人
	private String charge_person;
	//业主联系人
	private String owner_linkman;
	//业主联系电话
	private String owner_linkman_tel;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	/**
	 * No unit or time zone is applied here; the long is returned exactly as it was set.
	 */
	public long getStart_time() {
		return start_time;
	}
	public void setStart_time(long start_time) {
		this.start_time = start_time;
	}
	public long getEnd_time() {
		return end_time;
	}
	public void setEnd_time(long end_time) {
		this.end_time = end_time;
	}
	public String getContract_name() {
		return contract_name;
	}
	public void setContract_name(String contract_name) {
		this.contract_name = contract_name;
	}
	public String getBuilding_address() {
		return building_address;
	}
	public void setBuilding_address(String building_address) {
		this.building_address = building_address;
	}
	/**
	 * Returned as stored; nothing here keeps it in step with end_time.
	 */
	public int getDay_left() {
		return day_left;
	}
	public void setDay_left(int day_left) {
		this.day_left = day_left;
	}
	public String getCharge_person() {
		return charge_person;
	}
	public void setCharge_person(String charge_person) {
		this.charge_person = charge_person;
	}
	public String getOwner_linkman() {
		return owner_linkman;
	}
	public void setOwner_linkman(String owner_linkman) {
		this.owner_linkman = owner_linkman;
	}
	public String getOwner_linkman_tel() {
		return owner_linkman_tel;
	}
	public void setOwner_linkman_tel(String owner_linkman_tel) {
		this.owner_linkman_tel = owner_linkman_tel;
	}
	
	
	
}
