/*
 * Serializable header of an inspection record: table name, time, position and user, plus its
 * per-equipment task entries.
 */
package com.selvolio.ifiretreasure.bean.point;

import java.io.Serializable;
import java.util.List;

public class Inspection_Record_Info implements Serializable{
	public String table_name;
	public long inspection_time;
	public String point_position;
	public String user_name;
	public List<Point_Taskonfo> inspection_record_list;

}
