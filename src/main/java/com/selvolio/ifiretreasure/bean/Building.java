/*
 * Serializable so a building can be passed in a Bundle. getId reads the private id field, while v1
 * results are read from the public building_id.
 */
package com.selvolio.ifiretreasure.bean;

import java.io.Serializable;

/**
 * 建筑。信息系统的接口以 id 返回编号，v1 接口以 building_id 返回。
 */
public class Building implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	public int building_id;
	public String building_name;

	public int getId() {
		return id;
	}

	public String getBuilding_name() {
		return building_name;
	}
}
