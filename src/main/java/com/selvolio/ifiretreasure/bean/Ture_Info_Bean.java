/*
 * Serializable response holder with a message, an int success value and one Info_List repair
 * record.
 */
package com.selvolio.ifiretreasure.bean;

import java.io.Serializable;

public class Ture_Info_Bean implements Serializable{

	public String message;
	public Info_List repair_info;
	public int success;
}
