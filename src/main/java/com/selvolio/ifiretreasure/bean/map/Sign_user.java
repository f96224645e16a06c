/*
 * Holds one signed-in user of a project, with map coordinates, a sign-in count and a head
 * portrait, serializable for passing between components.
 */
package com.selvolio.ifiretreasure.bean.map;

import java.io.Serializable;

// 签到用户
public class Sign_user implements Serializable {
	public  int add_user_id;
	public  int project_id;
	public  String user_name;
	public  String user_mobile;
	public  double longitude;
	public  double latitude;
	public  int sign_in_count;
	public  String user_head_portrait;
}
