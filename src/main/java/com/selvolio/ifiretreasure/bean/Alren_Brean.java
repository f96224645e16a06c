/*
 * Adds host and device names and a Record_List_Bean list to the BaseResponse fields.
 */
package com.selvolio.ifiretreasure.bean;

import java.util.List;

/**
 * 一台报警主机某天的报警记录
 */
public class Alren_Brean extends BaseResponse {
	public String host_name;
	public String device_name;
	public List<Record_List_Bean> record;
}
