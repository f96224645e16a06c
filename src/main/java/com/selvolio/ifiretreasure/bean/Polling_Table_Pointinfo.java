/*
 * Plain holder of four public strings that place an inspection point: its table, building, floor
 * and position.
 */
package com.selvolio.ifiretreasure.bean;

/**
 * 巡检点所属的巡检表和位置
 */
public class Polling_Table_Pointinfo {
	public String table_name;
	public String building_name;
	public String floor_name;
	public String position;
}
