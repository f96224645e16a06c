/*
 * Holds a maintenance person's name, ID card number and phone, all as strings. The skill
 * categories sit in a list that starts empty and is filled in place through its getter, and each
 * SkillSort in turn holds its Skill items.
 */
package com.selvolio.ifiretreasure.bean;

import java.util.ArrayList;

/**
 * 维保人员的个人资料和技能
 */
public class UserInfo {

	private String person_name;
	private String id_card;
	private String person_tel;
	private ArrayList<SkillSort> skillSortList = new ArrayList<SkillSort>();

	public String getPerson_name() {
		return person_name;
	}

	public void setPerson_name(String person_name) {
		this.person_name = person_name;
	}

	public String getId_card() {
		return id_card;
	}

	public void setId_card(String id_card) {
		this.id_card = id_card;
	}

	public String getPerson_tel() {
		return person_tel;
	}

	public void setPerson_tel(String person_tel) {
		this.person_tel = person_tel;
	}

	public ArrayList<SkillSort> getSkillSortList() {
		return skillSortList;
	}
}
