/*
 * Response whose nested User_Info holds the account's role id, user name and password as plain
 * fields.
 */
package com.selvolio.ifiretreasure.bean;

/**
 * 报警主机系统的登录账号
 */
public class MachineUser extends BaseResponse {

	public User_Info user_info;

	public static class User_Info {
		public int role_id;
		public String user_name;
		public String user_password;
	}
}
