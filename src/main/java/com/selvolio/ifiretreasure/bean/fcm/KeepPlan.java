/*
 * OrmLite entity for a downloaded plan. id = true makes the server's plan number the primary key
 * instead of a generated one, so two plans with the same number cannot exist as separate rows.
 * Only uid, loadTime and loadFinish can be changed here; the other fields are read-only.
 */
package com.selvolio.ifiretreasure.bean.fcm;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 下载到本地的保养计划。id 是服务器的计划编号（提交时作为 kp_id），不由数据库生成。
 * loadFinish 表示计划的标签、设备和工作项是否已全部下载。
 */
@DatabaseTable(tableName = "KeepPlan")
public class KeepPlan implements Serializable {
	/**
	 * A fixed version id keeps serialized plans readable as long as the fields do not change.
	 */
	private static final long serialVersionUID = 1L;
	@DatabaseField(id = true)
	private int id;
	@DatabaseField
	private int uid;
	// 下载日期 yyyy-MM-dd
	@DatabaseField
	private String loadTime;
	@DatabaseField
	private String building_name;
	@DatabaseField
	private String building_address;
	// 需保养的产品数
	@DatabaseField
	private int total_all;
	// 截止时间（秒）
	@DatabaseField
	private long end_time;
	@DatabaseField
	private boolean loadFinish;

	/**
	 * OrmLite needs a no-argument constructor to build instances when it reads rows.
	 */
	public KeepPlan() {
	}

	public int getId() {
		return id;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setLoadTime(String loadTime) {
		this.loadTime = loadTime;
	}

	public String getBuilding_name() {
		return building_name;
	}

	public String getBuilding_address() {
		return building_address;
	}

	public int getTotal_all() {
		return total_all;
	}

	/**
	 * The value is in seconds, so multiply by 1000 before building a java.util.Date from it.
	 */
	public long getEnd_time() {
		return end_time;
	}

	public boolean isLoadFinish() {
		return loadFinish;
	}

	public void setLoadFinish(boolean loadFinish) {
		this.loadFinish = loadFinish;
	}
}
