/*
 * Serializable check entry: id, title, unit, select type, two standards and the value entered.
 */
package com.selvolio.ifiretreasure.bean.polling;

import java.io.Serializable;

public class WorkDevives_Index implements Serializable{
	public int id;// 2,

	public String item_title;// 测试巡查3,

	public String maintain_unit;

	public int select_type;// 1,

	public float standard_1;// 3,

	public float standard_2;

	public String value;// asdf
}
