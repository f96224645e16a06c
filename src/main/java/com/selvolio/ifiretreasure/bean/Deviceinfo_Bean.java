/*
 * Wraps the list of water-level samples, one Deviceinfo_List each, beside the shared code and msg.
 */
package com.selvolio.ifiretreasure.bean;

import java.util.List;

/**
 * 水位设备的历史数据
 */
public class Deviceinfo_Bean extends BaseResponse {
	public List<Deviceinfo_List> device_info;
}
