/*
 * Groups one equipment's id and name with its list of key-value work entries.
 */
package com.selvolio.ifiretreasure.bean.point;

import java.util.List;

public class Equip_maintenanceinfo {
	public long equip_id;
	public String equip_name;
	public List<Equip_workinfo> listinfo;
}
