/*
 * One key-value pair tagged with the id of the work item it belongs to.
 */
package com.selvolio.ifiretreasure.bean.point;

public class Equip_workinfo {
	public String key;
	public String value;
	public long work_id;
}
