/*
 * Read-only log entry: one time string and its message lines, both exposed only through getters.
 */
package com.selvolio.ifiretreasure.bean;

import java.util.List;

/**
 * 主机的一条运行日志：时间和若干行内容
 */
public class Cpu_log {

	private String time;
	private List<String> msg;

	public String getTime() {
		return time;
	}

	public List<String> getMsg() {
		return msg;
	}
}
