/*
 * Serializable message row whose identity is its id. equals and hashCode both use only id, so two
 * copies with a different is_read or title still match in a HashSet or in List.remove.
 */
package com.selvolio.ifiretreasure.bean;

import java.io.Serializable;

/**
 * 通知消息列表的一条消息。is_read 0 未读 1 已读；同一 id 视为同一条消息。
 */
public class MessageNotification implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String title;
	private long time;
	private int is_read;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public long getTime() {
		return time;
	}

	public int getIs_read() {
		return is_read;
	}

	public void setIs_read(int is_read) {
		this.is_read = is_read;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof MessageNotification && ((MessageNotification) o).id == id;
	}

	@Override
	public int hashCode() {
		return id;
	}
}
