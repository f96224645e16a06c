/*
 * Serializable pairing of one key DrivePoint with a list of DrivePoints. Equality looks only at
 * the key's equip_id and equip_type, so list methods such as contains and indexOf treat two
 * instances with the same pair as one.
 */
package com.selvolio.ifiretreasure.bean.fcm;

import java.io.Serializable;
import java.util.ArrayList;

/**计算达标信息的类*/
public class CountDrivePoint implements Serializable{
	private static final long serialVersionUID = 1L;
	private DrivePoint dp;
	private ArrayList<DrivePoint> dpList=new ArrayList<DrivePoint>();
	public DrivePoint getDp() {
		return dp;
	}
	public void setDp(DrivePoint dp) {
		this.dp = dp;
	}
	public ArrayList<DrivePoint> getDpList() {
		return dpList;
	}
	public void setDpList(ArrayList<DrivePoint> dpList) {
		this.dpList = dpList;
	}
	@Override
	public boolean equals(Object obj) {
		if(obj instanceof CountDrivePoint){
			CountDrivePoint cdp1=(CountDrivePoint)obj;
			// Both objects need a non-null dp with non-null equip_id on this side, or this throws
			// NullPointerException.
			if(this.getDp().getEquip_id().equals(cdp1.getDp().getEquip_id())&&this.getDp().getEquip_type().equals(cdp1.getDp().getEquip_type())){
				return true;
			}else{
				return false;
			}
		}
		return false;
	}
}
