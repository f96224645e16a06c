/*
 * Stores maintenance types through ActiveAndroid, keyed by polling_typeid. That column is not
 * marked unique, so checksave deletes a matching row itself before saving. The query helpers
 * filter on is_delete 0 and on system_maintain_type_id values to give different views of the
 * types. getlasttime reports the newest mod_time.
 */
package com.selvolio.ifiretreasure.bean.polling;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

@Table(name = "Polling_type")
public class Polling_type extends Model {

	@Column(name = "polling_typeid", notNull = true)
	public long id;
	@Column(name = "maintain_type_name")
	public String maintain_type_name;
	@Column(name = "maintain_type_img")
	public String maintain_type_img;
	@Column(name = "mod_time")
	public long mod_time;
	@Column(name = "sort_order")
	public long sort_order;
	@Column(name = "system_maintain_type_id")
	public int system_maintain_type_id;
	@Column(name = "is_delete")
	public int is_delete;
	@Column(name = "imagesource")
	public int imagesource;

	private static Delete delete = new Delete();
	private static Select select = new Select();

	/**
	 * Not stored; it holds the selection state.
	 */
	public boolean ischoose;

	public static int size() {
		return select.from(Polling_type.class).count();
	}

	public static void deleteall() {
		delete.from(Polling_type.class).execute();
	}

	public static void cacheclean() {

		deleteall();
	}

	/**
	 * Name for the type id, or null when no row has that id.
	 */
	public static String GetTypeName(long type_id) {
		Polling_type findById = select.from(Polling_type.class).where("polling_typeid=?", type_id).executeSingle();

		return findById != null ? findById.maintain_type_name : null;
	}

	public static Polling_type getid(long id) {
		return select.from(Polling_type.class).where("polling_typeid = ?", id).executeSingle();
	}

	/**
	 * 所有启用的用户自定义维保类型
	 * 
	 * @return
	 */
	public static List<Polling_type> userenchoose() {

		// Keeps rows whose system_maintain_type_id is 0 or more, highest value first.
		return select.from(Polling_type.class).where("is_delete = ? AND system_maintain_type_id >= ?", 0, 0)
				.orderBy("system_maintain_type_id DESC").execute();
	}

	/**
	 * 所有启用的维保类型
	 * 
	 * @return
	 */
	public static List<Polling_type> enchoose() {
		// Not-deleted types in ascending sort_order.
		return select.from(Polling_type.class).where("is_delete = ?", 0).orderBy("sort_order ASC").execute();
	}

	/**
	 * 所有启用的创建的巡检表类型 包含-2其他
	 * 
	 * @return
	 */
	public static List<Polling_type> userpolling() {
		// Matches a system_maintain_type_id of 0 or -2 only; the descending order puts the 0 rows
		// before the -2 rows.
		return select.from(Polling_type.class).where("system_maintain_type_id IN (?,?) AND is_delete = ?", 0, -2, 0)
				.orderBy("system_maintain_type_id DESC").execute();
	}

	/**
	 * Returns 0 when the table is empty, unlike the Maxtime helpers of the other polling tables,
	 * which return -1.
	 */
	public static long getlasttime() {
		Polling_type polling = select.from(Polling_type.class).orderBy("mod_time DESC").executeSingle();
		return polling != null ? polling.mod_time : 0;
	}

	/**
	 * getid uses executeSingle, so only one row with this id is removed before this one is saved.
	 */
	public void checksave() {
		Polling_type polling = getid(id);
		if (polling != null) {
			polling.delete();
		}
		this.save();
	}

}
