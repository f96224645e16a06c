/*
 * Point entry with its equipment total and NFC id; the checked selection flag starts false.
 */
package com.selvolio.ifiretreasure.bean.point;

public class Bind_point {
	public int id;
	public String name;
	public int total_equip;
	public String nfc_id;
	public boolean checked=false;
}
