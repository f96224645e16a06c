/*
 * Locates a point from project down through building and floor, with the Equip list found at that
 * point.
 */
package com.selvolio.ifiretreasure.bean.point;

import com.selvolio.ifiretreasure.bean.Equip;

import java.util.List;

public class RepairNfcinfo {
	public int project_id;
	public String project_name;
	public int building_id;
	public String building_name;
	public int floor_id;
	public String floor_name;
	public int point_id;
	public String point_name;
	public List<Equip> equip_hash;

}
