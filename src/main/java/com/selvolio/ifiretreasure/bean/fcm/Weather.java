/*
 * OrmLite entity caching one day's weather as text. The id is generated by the database, so
 * nothing in the schema stops the same date_y from being stored twice. All fields are read-only in
 * this class.
 */
package com.selvolio.ifiretreasure.bean.fcm;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 缓存的当天天气。date_y 形如 "2016年05月20日"，按它查询。
 */
@DatabaseTable(tableName = "Weather")
public class Weather {
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private String date_y;
	@DatabaseField
	private String week;
	@DatabaseField
	private String weather1;
	@DatabaseField
	private String temp1;

	/**
	 * OrmLite needs a no-argument constructor to build instances from rows.
	 */
	public Weather() {
	}

	public String getDate_y() {
		return date_y;
	}

	public String getWeek() {
		return week;
	}

	public String getWeather1() {
		return weather1;
	}

	public String getTemp1() {
		return temp1;
	}
}
