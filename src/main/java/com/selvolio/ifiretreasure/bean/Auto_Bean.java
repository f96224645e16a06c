/*
 * Plain holder for one message row, filled from the message list response.
 */
package com.selvolio.ifiretreasure.bean;

/**
 * 消息列表的一条消息，status 1 未读 2 已读
 */
public class Auto_Bean {
	public int id;
	public int status;
	public String title;
	public long send_time;
}
