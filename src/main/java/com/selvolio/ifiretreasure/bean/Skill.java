/*
 * Holds one skill's id and name plus the is_checked flag. The flag is a string, so tests compare
 * it as text rather than as a boolean.
 */
package com.selvolio.ifiretreasure.bean;

/**
 * 一项技能，is_checked "1" 表示用户具备
 */
public class Skill {

	private int skill_id;
	private String skill_name;
	private String is_checked;

	public int getSkill_id() {
		return skill_id;
	}

	public void setSkill_id(int skill_id) {
		this.skill_id = skill_id;
	}

	public String getSkill_name() {
		return skill_name;
	}

	public void setSkill_name(String skill_name) {
		this.skill_name = skill_name;
	}

	public String getIs_checked() {
		return is_checked;
	}

	public void setIs_checked(String is_checked) {
		this.is_checked = is_checked;
	}
}
