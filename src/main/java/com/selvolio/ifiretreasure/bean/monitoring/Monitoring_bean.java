/*
 * Describes one camera by its type, login, brand, model, network address and port, plus a download
 * link, package and activity names and a position.
 */
package com.selvolio.ifiretreasure.bean.monitoring;

public class Monitoring_bean {
	public int type;
	public int equipment_id;
	public String user_name;
	public String password;
	public String brand;
	public String model;
	public String netaddress;
	public int port;
	/**
	 * 下载地址
	 */
	public String download;
	/**
	 * 启动包名
	 */
	public String packagename;
	public String activityname;
	public String position;
}
