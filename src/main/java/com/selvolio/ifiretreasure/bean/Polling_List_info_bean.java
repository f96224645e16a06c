package com.selvolio.ifiretreasure.bean;

import com.selvolio.ifiretreasure.bean.polling.Polling_devices;

import java.util.List;

/**
 * 巡检表详情
 */
public class Polling_List_info_bean extends BaseResponse {

	public Template_Info template_info;

	public static class Template_Info {
		public String table_name;
		public String remark;
		// 周期单位 1 小时 2 天 3 星期 4 月 5 年
		public int cycle_unit;
		public int cycle;
		// 巡检时间，同 Add_Polling 提交的 reference_time_1、reference_time_2
		public long reference_time_1, reference_time_2;
		public List<Polling_devices> table_maintain_list;
	}
}
