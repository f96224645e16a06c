/*
 * BaseResponse with a table's cycle settings, total and done counts as floats, its point list, a
 * remark and two planned times as strings.
 */
package com.selvolio.ifiretreasure.bean.polling;

import com.selvolio.ifiretreasure.bean.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class PointResponse extends BaseResponse implements Serializable{
	public int cycle;
	public int cycle_unit;
	public float all_num;
	public float has_num;
	public String table_name;
	public List<Polling_point> point_list;
	public String remark;
	public String reference_time_1;// 计划执行时间
	public String reference_time_2;// 计划总结时间
	
}
