/*
 * Stores the menu functions in the "function" table. save inserts one row per call, and the
 * ten-argument form does the work. enchoose and unchoose split the rows on Function_choose, both
 * ordered by List_Series, while GridAllFunction returns every row ordered by Grid_Series.
 */
package com.selvolio.ifiretreasure.bean;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

/**
 * 功能菜单项。List_Series 是主页（已选/未选）里的顺序，Grid_Series 是全部功能表格里的顺序。
 */
@Table(name = "function")
public class Function extends Model {

	private static Delete delete = new Delete();
	private static Select select = new Select();

	@Column(name = "Function_id")
	public int Function_id;
	@Column(name = "Function_tag")
	public int Function_tag;
	@Column(name = "Function_name")
	public String Function_name;
	@Column(name = "Function_class")
	public String Function_class;
	@Column(name = "Function_ImageID")
	public int Function_ImageID;
	@Column(name = "Enable")
	public boolean Enable;
	@Column(name = "Function_choose")
	public boolean Function_choose;
	@Column(name = "permission")
	public int permission;
	@Column(name = "List_Series")
	public int List_Series;
	@Column(name = "Grid_Series")
	public int Grid_Series;
	@Column(name = "Fuction_color")
	public int Fuction_color;

	/**
	 * save never updates an existing row, so reloading the menu without clearing first duplicates
	 * every function.
	 */
	public static void deleteall() {
		delete.from(Function.class).execute();
	}

	/**
	 * 保存一个功能，series 同时作为主页和表格里的初始顺序
	 */
	public static void save(int id, int tag, String name, String clazz, int imageid, boolean enable,
			boolean choose, int permission, int series) {
		// Delegates with color 0, so functions saved this way have colour value 0.
		save(id, tag, name, clazz, imageid, enable, choose, permission, series, 0);
	}

	public static void save(int id, int tag, String name, String clazz, int imageid, boolean enable,
			boolean choose, int permission, int series, int color) {
		Function function = new Function();
		function.Function_id = id;
		function.Function_tag = tag;
		function.Function_name = name;
		function.Function_class = clazz;
		function.Function_ImageID = imageid;
		function.Enable = enable;
		function.Function_choose = choose;
		function.permission = permission;
		function.List_Series = series;
		// Both orders start equal; for example, series 4 gives List_Series 4 and Grid_Series 4,
		// and nothing here changes them afterwards.
		function.Grid_Series = series;
		function.Fuction_color = color;
		function.save();
	}

	/**
	 * 主页上已选择的功能
	 */
	public static List<Function> enchoose() {
		// Together with unchoose this splits the table, so each row appears in exactly one of the
		// two lists.
		return select.from(Function.class).where("Function_choose = ?", true).orderBy("List_Series ASC").execute();
	}

	/**
	 * 未选择的功能
	 */
	public static List<Function> unchoose() {
		return select.from(Function.class).where("Function_choose = ?", false).orderBy("List_Series ASC").execute();
	}

	/**
	 * 全部功能，按表格顺序
	 */
	public static List<Function> GridAllFunction() {
		// Unlike the other two queries, this ignores Function_choose and Enable and returns chosen
		// and unchosen rows alike.
		return select.from(Function.class).orderBy("Grid_Series ASC").execute();
	}
}
