/*
 * Nests the data two levels deep: a day holds GroupInfo entries, and each entry holds a list of
 * place strings. Both lists are created empty, so an object built without data still returns empty
 * lists rather than null.
 */
package com.selvolio.ifiretreasure.bean;

import java.util.ArrayList;

/**
 * 某一天的外勤记录，按人员分组
 */
public class CheckWork {

	// 日期（秒）
	private long visit_time;
	private ArrayList<GroupInfo> person_data = new ArrayList<GroupInfo>();

	public long getVisit_time() {
		return visit_time;
	}

	public ArrayList<GroupInfo> getPerson_data() {
		return person_data;
	}

	/**
	 * 一名人员当天的外勤：姓名和到过的地点
	 */
	public static class GroupInfo {

		private String person_name;
		private ArrayList<String> work_data = new ArrayList<String>();

		public String getPerson_name() {
			return person_name;
		}

		public ArrayList<String> getWork_data() {
			return work_data;
		}
	}
}
