package com.selvolio.ifiretreasure.bean;

/**
 * 一次水位采样：add_time 为秒，water_level 及设备的上下限 upper_limit、lower_limit 为米
 */
public class Deviceinfo_List {
	public long add_time;
	public float water_level;
	public float upper_limit, lower_limit;
}
