/*
 * ORMLite entity for the table RepairTask: one repair record keyed by a caller-set id and tied to
 * a Building through its building field. That foreign field is what fills Building.rtCollection,
 * so the building set before saving decides which building lists the task.
 */
package com.selvolio.ifiretreasure.bean.fcm;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "RepairTask")
public class RepairTask implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Not generated: the caller sets id, and tasks must have different ids to be stored as
	 * separate rows.
	 */
	@DatabaseField(id = true)
	private int id;
	@DatabaseField
	private int uid;
	/**
	 * Stored in the table as the Building's building_id; foreignAutoRefresh loads the full
	 * Building on each read.
	 */
	@DatabaseField(foreign = true, foreignAutoRefresh = true)
	private Building building;
	@DatabaseField
	private int equipment_id;
	/**
	 * A long with no unit fixed here; it is stored and returned unchanged.
	 */
	@DatabaseField
	private long repair_time;
	@DatabaseField
	private String repair_reason;
	@DatabaseField
	private String equipment_name;
	@DatabaseField
	private String equipment_position;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public Building getBuilding() {
		return building;
	}

	public void setBuilding(Building building) {
		this.building = building;
	}

	public int getEquipment_id() {
		return equipment_id;
	}

	public void setEquipment_id(int equipment_id) {
		this.equipment_id = equipment_id;
	}

	public long getRepair_time() {
		return repair_time;
	}

	public void setRepair_time(long repair_time) {
		this.repair_time = repair_time;
	}

	public String getRepair_reason() {
		return repair_reason;
	}

	public void setRepair_reason(String repair_reason) {
		this.repair_reason = repair_reason;
	}

	public String getEquipment_name() {
		return equipment_name;
	}

	public void setEquipment_name(String equipment_name) {
		this.equipment_name = equipment_name;
	}

	public String getEquipment_position() {
		return equipment_position;
	}

	public void setEquipment_position(String equipment_position) {
		this.equipment_position = equipment_position;
	}

}
