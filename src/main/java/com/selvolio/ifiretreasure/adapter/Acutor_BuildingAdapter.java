/*
 * Shows infos.alarm_list using Alrm_Main_Adapter's rows; infos must not be null.
 */
package com.selvolio.ifiretreasure.adapter;

import com.selvolio.ifiretreasure.bean.AlarmMainBean;

/**
 * 报警主机列表（infos.alarm_list），行的显示同 Alrm_Main_Adapter
 */
public class Acutor_BuildingAdapter extends Alrm_Main_Adapter {

	public Acutor_BuildingAdapter(AlarmMainBean infos) {
		super(infos.alarm_list);
	}
}
