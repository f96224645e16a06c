/*
 * Serializable record of one alarm with public fields; the type and feedback codes are plain ints,
 * so callers compare them against the documented values.
 */
package com.selvolio.ifiretreasure.bean;

import java.io.Serializable;

/**
 * 一条报警记录。alarm_type 1 火警 2 故障；is_feedback 1 表示已处理
 */
public class Record_List_Bean implements Serializable {
	public int info_id;
	public int alarm_type;
	public int is_feedback;
	public String alarm_where_desc;
	public String alarm_source_desc;
	public String device_type_name;
}
