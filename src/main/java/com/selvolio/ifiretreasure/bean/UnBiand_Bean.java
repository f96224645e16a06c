/*
 * Response holder with a status code and a message, plus three further string fields.
 */
package com.selvolio.ifiretreasure.bean;

public class UnBiand_Bean {

	public int code;
	public String msg;
	public String s1;
	public String s2;
	public String s3;

}
