/*
 * Response holder pairing a status code and a message with one UserInfo profile.
 */
package com.selvolio.ifiretreasure.bean;

public class UserInfoReaponse {
	public UserInfo user_profile;
	public int code;
	public String msg;
}
