/*
 * Local table "permission" holding the user's own permission records, keyed by permission_id
 * rather than the ActiveAndroid row id. saveone replaces by that key: a stored row with the same
 * permission_id is deleted before the new one is saved. saveall runs that replacement for a whole
 * list inside one transaction. getids joins all stored ids into the comma-separated form that
 * getPermissions accepts.
 */
package com.selvolio.ifiretreasure.bean.db;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

/**
 * 自身权限表
 * 
 */
@Table(name = "permission")
@SuppressWarnings("unchecked")
public class Permission extends Model {

	private static Delete delete = new Delete();
	private static Select select = new Select();

	@Column(name = "permission_id", notNull = true)
	public int id;
	@Column(name = "permission_name")
	public String name;
	@Column(name = "title")
	public String title;
	@Column(name = "condition")
	public String condition;
	@Column(name = "type")
	public int type;
	@Column(name = "status")
	public int status;

	/**
	 * 删除全部
	 */
	public static void deleteall() {
		delete.from(Permission.class).execute();
	}

	/**
	 * 获取全部
	 * 
	 * @return
	 */
	public static List<Permission> getall() {
		return select.from(Permission.class).execute();
	}

	/**
	 * 根据权限id集合获取返回权限数据
	 * 
	 * @param ids 逗号分隔的权限id
	 * @return
	 */
	public static List<Permission> getPermissions(String ids) {
		// 每个id作为绑定参数传入，不直接拼接到SQL中
		String[] idArray = ids == null ? new String[0] : ids.split(",");
		StringBuilder placeholders = new StringBuilder();
		Object[] args = new Object[idArray.length];
		// For example, "3, 5" builds the placeholders "?,?" with the trimmed args "3" and "5".
		for (int i = 0; i < idArray.length; i++) {
			placeholders.append(i == 0 ? "?" : ",?");
			args[i] = idArray[i].trim();
		}
		return select.from(Permission.class)
				.where("permission_id IN (" + placeholders + ")", args).execute();
	}

	/**
	 * 根据权限id获取指定权限
	 * 
	 * @param id
	 * @return
	 */
	public static Permission getPermission(int id) {
		return select.from(Permission.class)
				.where("permission_id = ?", id).executeSingle();
	}

	/**
	 * 删除指定权限
	 * 
	 * @param id
	 */
	public static void deletePermission(int id) {
		// Any exception from the delete is swallowed, so saveone goes on to save either way.
		try {
			delete.from(Permission.class)
					.where("permission_id = ?", id).executeSingle();
		} catch (Exception ignored) {
		}
	}

	/**
	 * 判断是否存在指定权限
	 * 
	 * @param id
	 * @return
	 */
	public static boolean ishaspermission(int id) {
		return getPermission(id) != null;
	}

	/**
	 * 权限id集合
	 * 
	 * @return
	 */
	public static String getids() {
		String ids = "";
		List<Permission> list = getall();
		if (list != null) {
			for (Permission p : list) {
				ids += p.id + ",";
			}
			// Rows 3 and 5 build "3,5,", and the trailing comma is cut to give "3,5"; with no rows
			// nothing is appended.
			if (ids.length() > 1) {
				ids = ids.substring(0, ids.length() - 1);
			}
		}
		return ids;
	}

	/**
	 * 存储所有
	 * 
	 * @param list
	 */
	public static void saveall(List<Permission> list) {
		ActiveAndroid.beginTransaction();
		try {
			if (list != null) {
				for (Permission p : list) {
					p.saveone();
				}
			}
			ActiveAndroid.setTransactionSuccessful();
		} catch (Exception e) {
			return;
		} finally {
			ActiveAndroid.endTransaction();
		}
	}

	/**
	 * 存储或替换
	 */
	public void saveone() {
		if (ishaspermission(id)) {
			deletePermission(id);
		}
		save();
	}

}
