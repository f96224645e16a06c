/*
 * Plain point record with public name, building, floor and keep flag.
 */
package com.selvolio.ifiretreasure.bean.maintenance;

/**
 * 保养计划中的一个点位，is_keep 1 表示已保养
 */
public class Maintenance_Point {
	public String name;
	public String building_name;
	public String floor_name;
	public int is_keep;
}
