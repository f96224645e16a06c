/*
 * ActiveAndroid user model in which only username and nickname are columns. uid, time and
 * group_ids live only in memory: a user read back through getUser has 0 for both numbers and an
 * empty group list. isHaveAuthority checks that in-memory list.
 */
package com.selvolio.ifiretreasure.bean;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 登录用户。v1 使用 username/nickname 并按用户名存取；
 * 信息系统使用 uid、登录时间和所属用户组。
 */
@Table(name = "user")
public class User extends Model implements Serializable {

	private static Select select = new Select();

	@Column(name = "username")
	public String username;
	@Column(name = "nickname")
	public String nickname;

	private int uid;
	private long time;
	private List<Integer> group_ids = new ArrayList<Integer>();

	/**
	 * 按用户名查找保存过的用户，没有时返回null
	 */
	public static User getUser(String username) {
		return select.from(User.class).where("username = ?", username).executeSingle();
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public List<Integer> getGroup_ids() {
		return group_ids;
	}

	/**
	 * 用户组中是否包含该权限
	 */
	public boolean isHaveAuthority(int authority) {
		// contains boxes the int to an Integer and compares by value; an empty list returns false
		// for every authority.
		return group_ids.contains(authority);
	}
}
