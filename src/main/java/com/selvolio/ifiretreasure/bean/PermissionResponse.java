/*
 * Carries the user's permission rules as Permission rows in data, beside the shared code and msg.
 */
package com.selvolio.ifiretreasure.bean;

import com.selvolio.ifiretreasure.bean.db.Permission;

import java.util.List;

/**
 * v1 人员权限 auth-androids/rule-list 的返回
 */
public class PermissionResponse extends BaseResponse {
	public List<Permission> data;
}
