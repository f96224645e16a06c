/*
 * Serializable grouping of NFCInfo entries under one floor string, with equality by floor so that
 * lists can be searched or deduplicated by floor. The nested NFCInfo holds a name, a finish string
 * and an equipment count.
 */
package com.selvolio.ifiretreasure.bean.fcm;

import java.io.Serializable;
import java.util.ArrayList;

public class FloorNFCInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String floor;
	/**
	 * Both constructors leave this null until setNfcInfoList is called.
	 */
	private ArrayList<NFCInfo> nfcInfoList;

	public FloorNFCInfo() {
		super();
	}

	public FloorNFCInfo(String floor) {
		super();
		this.floor = floor;
	}

	public String getFloor() {
		return floor;
	}

	public void setFloor(String floor) {
		this.floor = floor;
	}

	public ArrayList<NFCInfo> getNfcInfoList() {
		return nfcInfoList;
	}

	public void setNfcInfoList(ArrayList<NFCInfo> nfcInfoList) {
		this.nfcInfoList = nfcInfoList;
	}

	@Override
	public boolean equals(Object obj) {
		if (null != obj && obj instanceof FloorNFCInfo) {
			FloorNFCInfo cwp1 = (FloorNFCInfo) obj;
			// This object's floor must be non-null; for example, new FloorNFCInfo("3F") equals
			// another built with "3F" whatever their lists hold.
			return this.getFloor().equals(cwp1.getFloor());
		}
		return false;
	}

	public static final class NFCInfo implements Serializable {
		private String nfcName;
		// 异常还是正常
		private String is_finish;
		// 设备数量
		private int equipmentCount;

		public String getNfcName() {
			return nfcName;
		}

		public void setNfcName(String nfcName) {
			this.nfcName = nfcName;
		}

		public int getEquipmentCount() {
			return equipmentCount;
		}

		public void setEquipmentCount(int equipmentCount) {
			this.equipmentCount = equipmentCount;
		}

		public String getIs_finish() {
			return is_finish;
		}

		public void setIs_finish(String is_finish) {
			this.is_finish = is_finish;
		}

	}
}
