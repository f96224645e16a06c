/*
 * Groups skills under a sort id and name. The skill list starts empty rather than null and is
 * reached only through its getter, so it is filled in place.
 */
package com.selvolio.ifiretreasure.bean;

import java.util.ArrayList;

/**
 * 技能分类及其技能项
 */
public class SkillSort {

	private int sort_id;
	private String sort_name;
	private ArrayList<Skill> skillList = new ArrayList<Skill>();

	public int getSort_id() {
		return sort_id;
	}

	public void setSort_id(int sort_id) {
		this.sort_id = sort_id;
	}

	public String getSort_name() {
		return sort_name;
	}

	public void setSort_name(String sort_name) {
		this.sort_name = sort_name;
	}

	public ArrayList<Skill> getSkillList() {
		return skillList;
	}
}
