/*
 * Plain response holder with a status code, a message and a list of Maintain_List_bean entries.
 */
package com.selvolio.ifiretreasure.bean;

import java.util.List;

public class Selcet_Devices_type_bean {

	public int code;
	public List<Maintain_List_bean> maintain_list;
	public String msg;

}
