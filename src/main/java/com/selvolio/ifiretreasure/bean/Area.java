/*
 * Read-only view of the "area" table; getregionfromparnt walks the region tree one level at a
 * time.
 */
package com.selvolio.ifiretreasure.bean;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.List;

/**
 * 行政区域，parent_id 为上级区域，0 表示省级
 */
@Table(name = "area")
public class Area extends Model {

	private static Select select = new Select();

	@Column(name = "area_id")
	public int area_id;
	@Column(name = "area_name")
	public String area_name;
	@Column(name = "parent_id")
	public int parent_id;

	/**
	 * 某个区域的下级区域
	 */
	public static List<Area> getregionfromparnt(int parent_id) {
		// Passing 0 returns the provinces. Results are ordered by area_id, and an id with no
		// children gives an empty list.
		return select.from(Area.class).where("parent_id = ?", parent_id).orderBy("area_id ASC").execute();
	}
}
