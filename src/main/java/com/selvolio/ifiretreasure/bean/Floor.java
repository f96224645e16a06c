/*
 * Plain holder that pairs a floor id with its display name.
 */
package com.selvolio.ifiretreasure.bean;

/**
 * 楼层
 */
public class Floor {
	public int floor_id;
	public String floor_name;
}
