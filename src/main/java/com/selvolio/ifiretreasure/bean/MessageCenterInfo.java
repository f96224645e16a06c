/*
 * Serializable holder for one message entry: an integer title type, a title, four numbered title
 * and content string pairs, and an integer URL type. Getters and setters pass values through
 * unchanged, so unset strings stay null and unset ints stay 0. There are exactly four row pairs,
 * so a caller with more rows has nowhere to store the extras.
 */
package com.selvolio.ifiretreasure.bean;

import java.io.Serializable;

public class MessageCenterInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Integer code with no range check; 0 until set.
	 */
	private int title_type;
	private String title;// 标题
	/**
	 * Row titles pair by number with the row contents below: row_1_title goes with row_1_content,
	 * and so on up to row 4.
	 */
	private String row_1_title;
	private String row_2_title;
	private String row_3_title;
	private String row_4_title;
	private String row_1_content;
	private String row_2_content;
	private String row_3_content;
	private String row_4_content;
	/**
	 * Integer code stored as given; like title_type it defaults to 0.
	 */
	private int msg_url_type;

	public int getTitle_type() {
		return title_type;
	}

	public void setTitle_type(int title_type) {
		this.title_type = title_type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getRow_1_title() {
		return row_1_title;
	}

	public void setRow_1_title(String row_1_title) {
		this.row_1_title = row_1_title;
	}

	public String getRow_2_title() {
		return row_2_title;
	}

	public void setRow_2_title(String row_2_title) {
		this.row_2_title = row_2_title;
	}

	public String getRow_3_title() {
		return row_3_title;
	}

	public void setRow_3_title(String row_3_title) {
		this.row_3_title = row_3_title;
	}

	public String getRow_4_title() {
		return row_4_title;
	}

	public void setRow_4_title(String row_4_title) {
		this.row_4_title = row_4_title;
	}

	public String getRow_1_content() {
		return row_1_content;
	}

	public void setRow_1_content(String row_1_content) {
		this.row_1_content = row_1_content;
	}

	public String getRow_2_content() {
		return row_2_content;
	}

	public void setRow_2_content(String row_2_content) {
		this.row_2_content = row_2_content;
	}

	public String getRow_3_content() {
		return row_3_content;
	}

	public void setRow_3_content(String row_3_content) {
		this.row_3_content = row_3_content;
	}

	public String getRow_4_content() {
		return row_4_content;
	}

	public void setRow_4_content(String row_4_content) {
		this.row_4_content = row_4_content;
	}

	public int getMsg_url_type() {
		return msg_url_type;
	}

	public void setMsg_url_type(int msg_url_type) {
		this.msg_url_type = msg_url_type;
	}

}
