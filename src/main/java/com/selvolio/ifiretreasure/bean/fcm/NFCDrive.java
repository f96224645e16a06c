/*
 * ORMLite entity for the table NFCDrive that holds one NFC entry with a name, code, bf_id, floor
 * name, string finish flag and nfc_id, linked to a KeepPlan. It sits between KeepPlan and
 * DrivePoint: each DrivePoint row names its NFCDrive, and dpCollection lazily gathers those rows.
 */
package com.selvolio.ifiretreasure.bean.fcm;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "NFCDrive")
public class NFCDrive implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Database-generated key, separate from nfc_id; this class has no getter or setter for it.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private int uid;
	/**
	 * Stored as the KeepPlan's id; foreignAutoRefresh loads that KeepPlan whenever this row is
	 * read.
	 */
	@DatabaseField(foreign = true, foreignAutoRefresh = true)
	private KeepPlan keepPlan;
	@DatabaseField
	private String name;
	@DatabaseField
	private String nfc_code;
	@DatabaseField
	private int bf_id;
	@DatabaseField
	private String floor_name;
	@DatabaseField
	private String is_finish;
	/**
	 * With eager=false the DrivePoint rows are queried when the collection is iterated, not when
	 * the NFCDrive is loaded.
	 */
	@ForeignCollectionField(eager = false)
	private ForeignCollection<DrivePoint> dpCollection;
	/**
	 * Set by the caller, has no unique constraint in its annotation, and is unrelated to the
	 * generated id.
	 */
	@DatabaseField
	private int nfc_id;

	public int getNfc_id() {
		return nfc_id;
	}

	public void setNfc_id(int nfc_id) {
		this.nfc_id = nfc_id;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public KeepPlan getKeepPlan() {
		return keepPlan;
	}

	public void setKeepPlan(KeepPlan keepPlan) {
		this.keepPlan = keepPlan;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNfc_code() {
		return nfc_code;
	}

	public void setNfc_code(String nfc_code) {
		this.nfc_code = nfc_code;
	}

	public int getBf_id() {
		return bf_id;
	}

	public void setBf_id(int bf_id) {
		this.bf_id = bf_id;
	}

	public String getFloor_name() {
		return floor_name;
	}

	public void setFloor_name(String floor_name) {
		this.floor_name = floor_name;
	}

	public String getIs_finish() {
		return is_finish;
	}

	public void setIs_finish(String is_finish) {
		this.is_finish = is_finish;
	}

	public ForeignCollection<DrivePoint> getDpCollection() {
		return dpCollection;
	}

	public void setDpCollection(ForeignCollection<DrivePoint> dpCollection) {
		this.dpCollection = dpCollection;
	}

	@Override
	public String toString() {
		return "NFCDrive [id=" + nfc_id + ", uid=" + uid + ", keepPlan="
				+ keepPlan + ", name=" + name + ", nfc_code=" + nfc_code
				+ ", is_finish=" + is_finish + ", dpCollection=" + dpCollection
				+ "]";
	}

}
