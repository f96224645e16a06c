/*
 * Stores maintenance items through ActiveAndroid, unique on Polling_devices_id. getdevices turns a
 * comma-separated id string into a parameterised IN query. It then attaches each item's active
 * Polling_index rows for a given table, and Polling_table.getByid relies on it for this. indexs,
 * offilen and overs carry no @Column, so they are not stored.
 */
package com.selvolio.ifiretreasure.bean.polling;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.selvolio.ifiretreasure.bean.Request_OffLine;

import java.io.Serializable;
import java.util.List;

@Table(name = "Polling_devices")
public class Polling_devices extends Model implements Serializable {

	@Column(name = "Polling_devices_id", notNull = true, unique = true)
	public int id;
	@Column(name = "maintain_name")
	public String maintain_name;
	@Column(name = "delete_time")
	public int delete_time;
	@Column(name = "mod_time")
	public long updated_at;
	@Column(name = "is_delete")
	public int is_delete;// 是否删除，0-否 1-是

	private static Delete delete = new Delete();
	private static Select select = new Select();

	public List<Polling_index> indexs;
	public Request_OffLine offilen;

	public boolean overs = false;

	/**
	 * Newest mod_time, or -1 when there are no rows.
	 */
	public static long Maxtime() {
		Polling_devices polling_devices = select.from(Polling_devices.class).orderBy("mod_time DESC").executeSingle();
		return polling_devices != null ? polling_devices.updated_at : -1;
	}

	public static List<Polling_devices> getall() {
		return select.from(Polling_devices.class).execute();
	}
	public static void deleteall() {
		delete.from(Polling_devices.class).execute();
	}
	/**
	 * Splits on commas, trims each id and adds one ? per id, so the values are bound as arguments.
	 * Example: " 3, 5" gives IN (?,?) with args "3" and "5". A null string gives zero
	 * placeholders.
	 */
	public static List<Polling_devices> getdevices(String maintain_ids, int table_id) {
		String[] ids = maintain_ids == null ? new String[0] : maintain_ids.split(",");
		StringBuilder placeholders = new StringBuilder();
		Object[] args = new Object[ids.length];
		for (int i = 0; i < ids.length; i++) {
			if (i > 0)
				placeholders.append(",");
			placeholders.append("?");
			args[i] = ids[i].trim();
		}
		List<Polling_devices> maintain_devices = select.from(Polling_devices.class)
				.where("Polling_devices_id IN (" + placeholders + ")", args).execute();
		// Each item found gets the active indices that match both this table_id and its own id.
		if (maintain_devices != null)
			for (Polling_devices devices : maintain_devices) {
				devices.indexs = Polling_index.getPolling_indexs(table_id, devices.id);
			}
		return maintain_devices;
	}

	public static Polling_devices getByid(int Polling_indexs_id) {
		return select.from(Polling_devices.class).where("Polling_devices_id= ?", Polling_indexs_id).executeSingle();
	}

	/**
	 * Deletes any stored row with the same unique id, then saves this one.
	 */
	public void saveone() {
		Polling_devices Polling_devices = getByid(id);
		if (Polling_devices != null) {
			Polling_devices.delete();
		}
		this.save();
	}
}
