/*
 * Public fields only, with no logic; check starts false.
 */
package com.selvolio.ifiretreasure.bean;

/**
 * 点位上的一个设备，check 为选择状态
 */
public class Equip {
	public String name;
	public String position;
	public boolean check;
}
