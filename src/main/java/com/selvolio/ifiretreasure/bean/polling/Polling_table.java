/*
 * Stores check table templates through ActiveAndroid, unique on Polling_table_id. Each holds cycle
 * settings, two reference times, a type id and a comma-separated maintain_ids string. getByid
 * loads the table, then fills devices through Polling_devices.getdevices, which fills each
 * device's indices, so one lookup yields the whole tree.
 */
package com.selvolio.ifiretreasure.bean.polling;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.io.Serializable;
import java.util.List;

@Table(name = "Polling_table")
public class Polling_table extends Model implements Serializable {
	@Column(name = "Polling_table_id", notNull = true, unique = true)
	public int id;
	@Column(name = "remark")
	public String remark;
	@Column(name = "cycle_unit")
	public int cycle_unit;
	@Column(name = "cycle")
	public int cycle;
	@Column(name = "reference_time_1")
	public long reference_time_1;
	@Column(name = "reference_time_2")
	public long reference_time_2;
	@Column(name = "maintain_ids")
	public String maintain_ids;
	@Column(name = "type_id")
	public int type_id;

	@Column(name = "mod_time")
	public long updated_at;
	@Column(name = "delete_time")
	public int delete_time;
	@Column(name = "is_delete")
	public int is_delete;

	private static Delete delete = new Delete();
	private static Select select = new Select();

	/**
	 * Not stored; it is set by getByid.
	 */
	public List<Polling_devices> devices;

	public static List<Polling_table> getall() {
		return select.from(Polling_table.class).execute();
	}

	public static void deleteall() {
		delete.from(Polling_table.class).execute();
	}

	/**
	 * Returns null when no row matches, and devices are then not queried.
	 */
	public static Polling_table getByid(int Polling_table_id) {
		Polling_table table = select.from(Polling_table.class).where("Polling_table_id= ?", Polling_table_id)
				.executeSingle();
		if (table != null)
			table.devices = Polling_devices.getdevices(table.maintain_ids, table.id);

		return table;
	}

	/**
	 * Newest mod_time, or -1 when the table is empty.
	 */
	public static long Maxtime() {
		Polling_table Polling_table = select.from(Polling_table.class).orderBy("mod_time DESC").executeSingle();

		return Polling_table != null ? Polling_table.updated_at : -1;
	}

	/**
	 * Finds the old row through getByid, which also queries its devices, deletes that row and
	 * saves this one.
	 */
	public void saveone() {
		Polling_table Polling_table = getByid(id);
		if (Polling_table != null) {
			Polling_table.delete();
		}
		this.save();
	}
}
