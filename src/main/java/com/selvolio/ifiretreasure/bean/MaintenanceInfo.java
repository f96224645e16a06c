/*
 * Serializable per-day entry holding a long action_date and the MaintenanceLog entries for that
 * day in log_sub, which starts as an empty list.
 */
package com.selvolio.ifiretreasure.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @description: 维保信息实体类
 */
public class MaintenanceInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	
	//日期
	private long action_date;
	
	/**
	 * Same field name as MaintenanceLog's list, but this one holds MaintenanceLog rather than
	 * MaintenanceLogInfo.
	 */
	private ArrayList<MaintenanceLog> log_sub = new ArrayList<MaintenanceLog>();

	public long getAction_date() {
		return action_date;
	}

	public void setAction_date(long action_date) {
		this.action_date = action_date;
	}

	public ArrayList<MaintenanceLog> getLog_sub() {
		return log_sub;
	}

	public void setLog_sub(ArrayList<MaintenanceLog> log_sub) {
		this.log_sub = log_sub;
	}
	
	
}
