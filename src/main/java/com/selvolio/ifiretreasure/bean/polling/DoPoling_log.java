/*
 * Stores ActiveAndroid rows in table DoPoling that link a time and a device id to an offline
 * request row through requestid. Lookups go by the time and deviceid pair. checksave keeps one row
 * per pair by deleting any existing match before saving. Both delete helpers remove the linked
 * Request_OffLine before the log row itself.
 */
package com.selvolio.ifiretreasure.bean.polling;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.selvolio.ifiretreasure.bean.Request_OffLine;

@Table(name = "DoPoling")
public class DoPoling_log extends Model {
	@Column(name = "time")
	public long time;
	@Column(name = "deviceid")
	public int deviceid;
	@Column(name = "requestid")
	public long requestid;

	/**
	 * Query builders shared by all the static helpers below.
	 */
	private static Delete delete = new Delete();
	private static Select select = new Select();

	public static int size() {
		return select.from(DoPoling_log.class).count();
	}

	public static void deleteall() {
		delete.from(DoPoling_log.class).execute();
	}

	/**
	 * executeSingle yields one matching row, or null when the pair has no row.
	 */
	public static DoPoling_log getpolling_log(long time, int deviceid) {
		return select.from(DoPoling_log.class).where("time = ? AND deviceid = ?", time, deviceid).executeSingle();
	}

	/**
	 * Resolves the request in two steps: first the log row for the pair, then
	 * Request_OffLine.findById on its requestid. Returns null when no log row exists.
	 */
	public static Request_OffLine getrequet(long time, int deviceid) {
		DoPoling_log polling_log = select.from(DoPoling_log.class).where("time = ? AND deviceid = ?", time, deviceid)
				.executeSingle();

		Request_OffLine offline = null;
		if (polling_log != null)
			offline = Request_OffLine.findById(polling_log.requestid);

		return offline;
	}

	/**
	 * Finds the linked offline request through this row's own time and deviceid and removes it
	 * first, then deletes this row.
	 */
	public void deleteone() {
		Request_OffLine offline1 = getrequet(time, deviceid);
		if (offline1 != null) {
			offline1.deleteone();
		}
		this.delete();
	}

	/**
	 * Same cleanup as deleteone, but it starts from the pair, so no loaded row is needed; each
	 * step is skipped when nothing matches.
	 */
	public static void delete(long time, int device) {
		Request_OffLine offline11 = getrequet(time, device);
		if (offline11 != null) {
			offline11.deleteone();
		}
		DoPoling_log polling_log = getpolling_log(time, device);
		if (polling_log != null) {
			polling_log.delete();
		}
	}

	/**
	 * Counts log rows with exactly this time across all devices; 0 when there are none.
	 */
	public static int getover(long time) {
		return select.from(DoPoling_log.class).where("time = ?", time).count();
	}

	/**
	 * Removes any stored row with the same time and deviceid so the pair stays single, then
	 * inserts this one.
	 */
	public void checksave() {
		DoPoling_log dopol = getpolling_log(time, deviceid);
		if (dopol != null) {
			dopol.delete();
		}
		this.save();
	}
}
