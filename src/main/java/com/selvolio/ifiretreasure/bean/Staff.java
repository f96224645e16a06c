/*
 * Serializable record of a staff entry whose four fields, including is_select and keep_plan_total,
 * are all held as strings.
 */
package com.selvolio.ifiretreasure.bean;

import java.io.Serializable;

public class Staff implements Serializable{
	private static final long serialVersionUID = 1L;
	private String cp_id;
	private String person_name;
	/**
	 * Held as a String rather than a boolean, so any test on it is a text comparison.
	 */
	private String is_select;
	/**
	 * Also a String; a caller that needs arithmetic must parse it and handle text that is not a
	 * number.
	 */
	private String keep_plan_total;
	
	public String getCp_id() {
		return cp_id;
	}
	public void setCp_id(String cp_id) {
		this.cp_id = cp_id;
	}
	public String getPerson_name() {
		return person_name;
	}
	public void setPerson_name(String person_name) {
		this.person_name = person_name;
	}
	public String getIs_select() {
		return is_select;
	}
	public void setIs_select(String is_select) {
		this.is_select = is_select;
	}
	public String getKeep_plan_total() {
		return keep_plan_total;
	}
	public void setKeep_plan_total(String keep_plan_total) {
		this.keep_plan_total = keep_plan_total;
	}
	
}
