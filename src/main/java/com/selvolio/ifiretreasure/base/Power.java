/*
 * Integer codes passed to ChangeActivity and permissionenable. ChangeActivity lets base through
 * without a lookup and checks every other code with Permission.ishaspermission.
 */
package com.selvolio.ifiretreasure.base;

/**
 * 权限编号：与服务器 auth-androids/rule-list 返回的权限 id 一致。
 * base 表示无需权限，不对应任何权限 id。
 */
public class Power {
	public static final int base = 0;
	public static final int polling = 1;
	public static final int polling_task = 2;
	public static final int unbind_polling = 3;
	public static final int KeepWatch_work = 4;
	public static final int KeepWatch_bind = 5;
	public static final int eventfolder = 6;
	public static final int alrmstatistics = 7;
	public static final int repair_list = 8;
	public static final int nfc_watch = 9;
	public static final int time_mainframe = 10;
	public static final int time_video = 11;
	public static final int maintenance_tsak = 12;
}
