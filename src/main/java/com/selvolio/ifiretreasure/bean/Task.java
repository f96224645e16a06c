/*
 * Serializable, read-only holder of a task's id, date and keep type, all strings; nothing in this
 * class sets them.
 */
package com.selvolio.ifiretreasure.bean;

import java.io.Serializable;

/**
 * 建筑下的一次保养任务
 */
public class Task implements Serializable {

	/**
	 * A fixed version id keeps serialized forms compatible as long as the fields stay the same.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String date;
	private String keep_type;

	public String getId() {
		return id;
	}

	public String getDate() {
		return date;
	}

	public String getKeep_type() {
		return keep_type;
	}
}
