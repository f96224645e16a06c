/*
 * Parent of the v1 response classes, which add their own payload fields beside code and msg.
 */
package com.selvolio.ifiretreasure.bean;

/**
 * v1 接口返回的公共部分：状态码与提示信息
 */
public class BaseResponse {
	public int code;
	public String msg;
}
