/*
 * Response holder with fault and fire-alarm data as MainCheckTimeBean lists, each with a float
 * rate.
 */
package com.selvolio.ifiretreasure.bean;

import java.util.List;

public class Statistical_Bean {
	public int code;
	public List<MainCheckTimeBean> fault_data;
	public float fault_rate;
	public List<MainCheckTimeBean> fire_alarm_data;
	public float fire_alarm_rate;
	public String msg;

}
