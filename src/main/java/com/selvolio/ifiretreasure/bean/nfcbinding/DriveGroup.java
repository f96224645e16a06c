/*
 * Device group whose id, name and tag code have no setters; only the opt flag can be changed from
 * outside.
 */
package com.selvolio.ifiretreasure.bean.nfcbinding;

/**
 * 设备组，nfc_code 为空表示还没有绑定标签；opt 为界面上的选择状态
 */
public class DriveGroup {

	private String id;
	private String name;
	private String nfc_code;
	private boolean opt;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getNfc_code() {
		return nfc_code;
	}

	public boolean isOpt() {
		return opt;
	}

	public void setOpt(boolean opt) {
		this.opt = opt;
	}
}
