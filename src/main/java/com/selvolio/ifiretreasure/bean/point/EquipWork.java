/*
 * Serializable result for one work item on a record. It links the item to its record and work ids,
 * with timestamps and a nested Standard_Equip_work. It also carries selection, standard and error
 * fields.
 */
package com.selvolio.ifiretreasure.bean.point;

import com.selvolio.ifiretreasure.bean.maintenance.Standard_Equip_work;

import java.io.Serializable;

public class EquipWork implements Serializable{
	public int id;
	public String keep_result;
	public int select_type;
	public int record_id;
	public String remark;
	public int work_id;
	public String work_name;
	public String maintain_unit;
	public long updated_at;
	public long created_at;
	public Standard_Equip_work work;
	
	
	public int radio_value;
	public String standard_1;
	public String standard_2;
	public int work_error_id;
	public String work_error_name;
	
	
	
}
