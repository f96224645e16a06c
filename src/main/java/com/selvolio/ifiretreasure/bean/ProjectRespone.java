/*
 * Reply type that adds a public list of Myproject entries to whatever BaseResponse already
 * carries.
 */
package com.selvolio.ifiretreasure.bean;

import com.selvolio.ifiretreasure.bean.myproject.Myproject;

import java.util.List;

public class ProjectRespone extends BaseResponse {
	public List<Myproject> project_list;
}
