/*
 * Extends BaseResponse with the adding user's name, a visit time, the list of task entries and an
 * inspection record header.
 */
package com.selvolio.ifiretreasure.bean.point;

import com.selvolio.ifiretreasure.bean.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class Point_TaskonfoResponse extends BaseResponse implements Serializable{
	public String add_user_name;
	public long visited_at;
	public List<Point_Taskonfo> task_info;
	public Inspection_Record_Info inspection_record_info;
}
