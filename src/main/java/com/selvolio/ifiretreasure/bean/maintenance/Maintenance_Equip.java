/*
 * Holds one equipment type's id and name with its list of standard work items.
 */
package com.selvolio.ifiretreasure.bean.maintenance;

import java.util.List;

/**
 * 一类设备及其保养工作项
 */
public class Maintenance_Equip {
	public int equip_id;
	public String equip_type_name;
	public List<Standard_Equip_work> equipworks;
}
