package com.selvolio.ifiretreasure.bean.polling;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.io.Serializable;
import java.util.List;

/**
 * Stores point records through ActiveAndroid, unique on Poing_point_id, which can be found by NFC
 * code or QR code among rows with is_delete 0. A successful lookup also attaches the point's
 * Polling_table, which loads its devices and their indices in turn. deleteall clears points
 * together with table, device and index rows.
 */
public class Poing_point extends Model implements Serializable {
	@Column(name = "Poing_point_id", notNull = true, unique = true)
	public int id;
	@Column(name = "delete_time")
	public int delete_time;
	@Column(name = "nfc_code")
	public String nfc_code;
	@Column(name = "qr_code")
	public String qr_code;
	@Column(name = "building_id")
	public int building_id;
	@Column(name = "building_name")
	public String building_name;
	@Column(name = "floor_id")
	public int floor_id;
	@Column(name = "floor_name")
	public String floor_name;
	@Column(name = "position")
	public String position;
	/**
	 * Stored in column mod_time; Maxtime orders on this column.
	 */
	@Column(name = "mod_time")
	public long updated_at;
	@Column(name = "table_id")
	public int table_id;
	@Column(name = "table_name")
	public String table_name;
	@Column(name = "is_delete")
	public int is_delete;

	private static Delete delete = new Delete();
	private static Select select = new Select();

	/**
	 * Not a column; it is filled only by getDate and getDateBycode.
	 */
	public Polling_table table;
	
	/**
	 * Takes the first row by mod_time descending, which gives the newest timestamp; returns -1
	 * when the table is empty.
	 */
	public static long Maxtime() {

		Poing_point point = select.from(Poing_point.class).orderBy("mod_time DESC").executeSingle();

		return point != null ? point.updated_at : -1;
	}

	public static List<Poing_point> getall() {
		return select.from(Poing_point.class).execute();
	}

	/**
	 * Wipes the whole polling cache: points first, then tables, devices and indices.
	 */
	public static void deleteall() {
		delete.from(Poing_point.class).execute();
		Polling_table.deleteall();
		Polling_devices.deleteall();
		Polling_index.deleteall();
	}

	/**
	 * Same effect as deleteall.
	 */
	public static void cacheclean() {
		deleteall();
	}

	public static Poing_point getByid(int Poing_point_id) {
		return select.from(Poing_point.class).where("Poing_point_id= ?", Poing_point_id).executeSingle();
	}
	/**
	 * The first query fetches the active row for the NFC code and the second checks that it
	 * exists. On a match, table is loaded through Polling_table.getByid, which also fills its
	 * devices. Returns null when no row matches.
	 */
	public static Poing_point getDate(String NFC_code){
		Poing_point point2  = select.from(Poing_point.class).where("nfc_code= ? AND is_delete= ?", NFC_code,0).executeSingle();
		Boolean index = select.from(Poing_point.class).where("nfc_code= ? AND is_delete= ?", NFC_code,0).exists();
		if (index) {
			Poing_point point = point2;
			point.table = Polling_table.getByid(point.table_id);
			return point;
		}else {
			return null;
		}
	}
	/**
	 * Same steps as getDate, matched on qr_code instead of nfc_code.
	 */
	public static Poing_point getDateBycode(String TWO_BAR_CODE){
		Poing_point point2  = select.from(Poing_point.class).where("qr_code= ? AND is_delete= ?", TWO_BAR_CODE,0).executeSingle();
		Boolean index = select.from(Poing_point.class).where("qr_code= ? AND is_delete= ?", TWO_BAR_CODE,0).exists();
		if (index) {
			Poing_point point = point2;
			point.table = Polling_table.getByid(point.table_id);
			return point;
		}else {
			return null;
		}
	}

	/**
	 * Replaces by server id: because the id column is unique, any stored row with this id is
	 * deleted before this object is saved.
	 */
	public void saveone() {
		Poing_point getByid = getByid(id);
		if (getByid != null) {
			getByid.delete();
		}
		this.save();
	}
}
