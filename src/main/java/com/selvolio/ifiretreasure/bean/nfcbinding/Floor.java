/*
 * Holds a floor's id and name with a device-group list. The list stays null until
 * setDriveGroupList supplies one, so callers iterating it must handle null.
 */
package com.selvolio.ifiretreasure.bean.nfcbinding;

import java.util.ArrayList;

/**
 * 楼层及其设备组（NFC 绑定用）
 */
public class Floor {

	private String id;
	private String name;
	private ArrayList<DriveGroup> driveGroupList;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<DriveGroup> getDriveGroupList() {
		return driveGroupList;
	}

	public void setDriveGroupList(ArrayList<DriveGroup> driveGroupList) {
		this.driveGroupList = driveGroupList;
	}
}
