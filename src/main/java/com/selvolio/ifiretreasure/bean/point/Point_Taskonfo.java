/*
 * Serializable task entry for one piece of equipment at a point, linking equipment, maintenance
 * item, point and table ids. record_detail and work_hash each hold a list of EquipWork.
 */
package com.selvolio.ifiretreasure.bean.point;

import java.io.Serializable;
import java.util.List;

public class Point_Taskonfo implements Serializable{
	public int id;
	public String qr_code;//二维码
	public String equip_name;//设备名称
	
	public int add_user_id;
	public int corp_id;
	public int data_sources;
	public int equip_id;
	public int maintain_id;
	public String maintain_name;
	public int point_id;
	public int status;
	public int table_id;
	public List<EquipWork> record_detail;
	public List<EquipWork> work_hash;
	
	

}
