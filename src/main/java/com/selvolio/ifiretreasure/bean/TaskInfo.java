/*
 * Holds a maintenance task's start, end and visit times and its type, all as strings. It also
 * holds a DriveInfo list that starts empty and is reached only through its getter, so entries are
 * added in place.
 */
package com.selvolio.ifiretreasure.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 保养任务的详情和设备统计
 */
public class TaskInfo {

	private String start_time;
	private String end_time;
	private String visit_time;
	private String type;
	private List<DriveInfo> diList = new ArrayList<DriveInfo>();

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getVisit_time() {
		return visit_time;
	}

	public void setVisit_time(String visit_time) {
		this.visit_time = visit_time;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<DriveInfo> getDiList() {
		return diList;
	}
}
