/*
 * ORMLite entity for the table AlreadyScanNFC that records one scanned NFC entry by name, code,
 * nfcId and a string finish flag, linked to a KeepPlan row. It is also Serializable, so an
 * instance can be passed around in memory outside the database.
 */
package com.selvolio.ifiretreasure.bean.fcm;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "AlreadyScanNFC")
public class AlreadyScanNFC implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * generatedId means the database assigns this on insert, so a new object's id stays 0 until it
	 * is created.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private int nfcId;
	@DatabaseField
	private String name;
	@DatabaseField
	private String is_finish;
	@DatabaseField
	private String nfc_code;
	/**
	 * Stored as the KeepPlan's id column; foreignAutoRefresh loads the full KeepPlan whenever this
	 * row is queried.
	 */
	@DatabaseField(foreign = true, foreignAutoRefresh = true)
	private KeepPlan keepPlan;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getNfcId() {
		return nfcId;
	}

	public void setNfcId(int nfcId) {
		this.nfcId = nfcId;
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

	public KeepPlan getKeepPlan() {
		return keepPlan;
	}

	public void setKeepPlan(KeepPlan keepPlan) {
		this.keepPlan = keepPlan;
	}

	public String getIs_finish() {
		return is_finish;
	}

	public void setIs_finish(String is_finish) {
		this.is_finish = is_finish;
	}

}
