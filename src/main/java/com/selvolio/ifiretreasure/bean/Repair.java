/*
 * ActiveAndroid cache of repair tasks, keyed by repair_id rather than by the Model's own row id.
 * findById and getlasttime run through one shared static Select. overrideSave calls findById and
 * deletes any row with the same repair_id before inserting, so saving one repair twice leaves a
 * single row.
 */
package com.selvolio.ifiretreasure.bean;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

/**
 * 维修任务（本地缓存），每个 repair_id 只保存一行
 */
@Table(name = "repair")
public class Repair extends Model {

	private static Select select = new Select();

	@Column(name = "repair_id")
	public int repair_id;
	@Column(name = "project_name")
	public String project_name;
	@Column(name = "building_name")
	public String building_name;
	@Column(name = "floor_name")
	public String floor_name;
	@Column(name = "point_name")
	public String point_name;
	@Column(name = "status")
	public int status;
	@Column(name = "created_at")
	public long created_at;
	@Column(name = "updated_at")
	public long updated_at;

	public static Repair findById(int repair_id) {
		return select.from(Repair.class).where("repair_id = ?", repair_id).executeSingle();
	}

	/**
	 * 最近一次更新的时间，没有数据时为0
	 */
	public static long getlasttime() {
		// Sorting by updated_at in descending order and taking one row gives the newest stamp; for
		// example, rows stamped 100 and 250 return 250.
		Repair repair = select.from(Repair.class).orderBy("updated_at DESC").executeSingle();
		return repair != null ? repair.updated_at : 0;
	}

	/**
	 * 先删除同一 repair_id 的旧行再保存
	 */
	public void overrideSave() {
		Repair old = findById(repair_id);
		if (old != null) {
			old.delete();
		}
		save();
	}
}
