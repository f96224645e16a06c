/*
 * Stores the real-time monitoring entries as rows of the ActiveAndroid table "actual". deleteall
 * clears the table, save inserts one row per call, and sellect_anable reads all rows back ordered
 * by Series.
 */
package com.selvolio.ifiretreasure.bean;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

/**
 * 实时监控页的一个系统入口（报警主机、视频、水系统……），按 Series 排序显示
 */
@Table(name = "actual")
public class Actual extends Model {

	private static Delete delete = new Delete();
	private static Select select = new Select();

	@Column(name = "Actual_id")
	public int Actual_id;
	@Column(name = "Actual_tag")
	public int Actual_tag;
	@Column(name = "feedback_type")
	public int feedback_type;
	@Column(name = "Series")
	public int Series;
	// 未开通时的提示
	@Column(name = "message")
	public String message;
	@Column(name = "Actual_name")
	public String Actual_name;
	@Column(name = "Actual_class")
	public String Actual_class;
	@Column(name = "permission")
	public int permission;
	@Column(name = "Actual_ImageID")
	public int Actual_ImageID;

	/**
	 * save always inserts a new Model, so running the setup twice without clearing first leaves
	 * duplicate rows.
	 */
	public static void deleteall() {
		delete.from(Actual.class).execute();
	}

	public static void save(int id, int tag, int feedback_type, int series, String message, String name,
			String clazz, int permission, int imageid) {
		Actual actual = new Actual();
		actual.Actual_id = id;
		actual.Actual_tag = tag;
		actual.feedback_type = feedback_type;
		actual.Series = series;
		actual.message = message;
		actual.Actual_name = name;
		actual.Actual_class = clazz;
		actual.permission = permission;
		actual.Actual_ImageID = imageid;
		actual.save();
	}

	/**
	 * 全部入口，按 Series 排序
	 */
	public static List<Actual> sellect_anable() {
		// Sorts in ascending order, so entries with Series 3, 1, 2 come back as 1, 2, 3; entries
		// with equal Series have no fixed order.
		return select.from(Actual.class).orderBy("Series ASC").execute();
	}
}
