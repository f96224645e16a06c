/*
 * Serializable record of one equipment upkeep action: its long time, the name in nfc_name, the
 * person and a status string, with finer MaintenanceLogInfo entries in log_sub. MaintenanceInfo
 * groups these records per date, giving a date, log and detail nesting.
 */
package com.selvolio.ifiretreasure.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @description: 维保设备
 */
public class MaintenanceLog implements Serializable {

	/**
	 * Fixed serialization version; changing it breaks reading previously serialized instances.
	 */
	private static final long serialVersionUID = 1L;
	//时间
	private long action_time;
	//维保设备名
	private String nfc_name;
	//维保人
	private String person_name;
	//维保情况
	private String log_status;
	/**
	 * Starts empty, so it can be iterated without a null check unless setLog_sub is given null.
	 */
	private ArrayList<MaintenanceLogInfo> log_sub = new ArrayList<MaintenanceLogInfo>();
	public long getAction_time() {
		return action_time;
	}
	public void setAction_time(long action_time) {
		this.action_time = action_time;
	}
	public String getNfc_name() {
		return nfc_name;
	}
	public void setNfc_name(String nfc_name) {
		this.nfc_name = nfc_name;
	}
	public String getPerson_name() {
		return person_name;
	}
	public void setPerson_name(String person_name) {
		this.person_name = person_name;
	}
	public String getLog_status() {
		return log_status;
	}
	public void setLog_status(String log_status) {
		this.log_status = log_status;
	}
	public ArrayList<MaintenanceLogInfo> getLog_sub() {
		return log_sub;
	}
	public void setLog_sub(ArrayList<MaintenanceLogInfo> log_sub) {
		this.log_sub = log_sub;
	}

	
	
}
