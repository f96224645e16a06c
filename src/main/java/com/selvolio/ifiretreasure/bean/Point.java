/*
 * Public fields only, with no logic; checked defaults to false.
 */
package com.selvolio.ifiretreasure.bean;

/**
 * 一个点位，nfc_code 为空表示还没有绑定标签；checked 为选择状态
 */
public class Point {
	public String point_name;
	public int equip_num;
	public String nfc_code;
	public boolean checked;
}
