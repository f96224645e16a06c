/*
 * ORMLite entity for the table Building, keyed by building_id, with a uid, a load time, a name and
 * a data total. Its rtCollection lists the RepairTask rows whose building field points at this
 * building, which ties the two tables together. It is also Serializable for passing instances
 * around in memory.
 */
package com.selvolio.ifiretreasure.bean.fcm;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "Building")
public class Building implements Serializable {
	private static final long serialVersionUID = 1L;
	@DatabaseField
	private int uid;
	/**
	 * A plain id, not generatedId, so the caller must set building_id before saving, and two
	 * objects with the same building_id map to the same row.
	 */
	@DatabaseField(id = true)
	private int building_id;
	@DatabaseField
	private long loadTime;
	@DatabaseField
	private String building_name;
	@DatabaseField
	private int building_data_total;
	/**
	 * With eager=false ORMLite does not load the RepairTask rows together with the Building; the
	 * lazy collection queries them from the database when it is iterated.
	 */
	@ForeignCollectionField(eager = false)
	private ForeignCollection<RepairTask> rtCollection;

	public int getBuilding_id() {
		return building_id;
	}

	public void setBuilding_id(int building_id) {
		this.building_id = building_id;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getBuilding_name() {
		return building_name;
	}

	public void setBuilding_name(String building_name) {
		this.building_name = building_name;
	}

	public int getBuilding_data_total() {
		return building_data_total;
	}

	public void setBuilding_data_total(int building_data_total) {
		this.building_data_total = building_data_total;
	}

	public ForeignCollection<RepairTask> getRtCollection() {
		return rtCollection;
	}

	public void setRtCollection(ForeignCollection<RepairTask> rtCollection) {
		this.rtCollection = rtCollection;
	}

	public long getLoadTime() {
		return loadTime;
	}

	public void setLoadTime(long loadTime) {
		this.loadTime = loadTime;
	}

}
