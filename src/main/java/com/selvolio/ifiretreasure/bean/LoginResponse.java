package com.selvolio.ifiretreasure.bean;

/**
 * v1 登录 users/login 的返回：token 与用户名、昵称
 */
public class LoginResponse extends BaseResponse {
	public String token;
	public String username;
	public String nickname;
}
