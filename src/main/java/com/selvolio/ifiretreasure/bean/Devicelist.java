/*
 * Two public strings and no logic; AlarmMainBean's alarm_list holds these.
 */
package com.selvolio.ifiretreasure.bean;

/**
 * 一台报警主机：unit_id 用来查询它的记录，position 是安装位置
 */
public class Devicelist {
	public String unit_id;
	public String position;
}
