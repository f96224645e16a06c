// Stand-in for the ActiveAndroid library, written from this app's calls.
package com.activeandroid;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

/**
 * A row of the table named by the subclass's @Table; its @Column fields are the columns.
 */
public abstract class Model {
	/** Row id (column Id); null until saved. Transient so that Gson and the beans' own id fields leave it alone. */
	transient Long mId;

	public final Long getId() {
		return mId;
	}

	/**
	 * Updates this row when it has an id that is still stored, else inserts it and takes the new id.
	 */
	public final void save() {
		String table = Tables.name(getClass());
		SQLiteDatabase db = Tables.open(getClass());
		ContentValues values = Tables.values(this);
		if (mId != null) {
			if (db.update(table, values, "Id = ?", new String[] { mId.toString() }) > 0) {
				return;
			}
			values.put("Id", mId);
		}
		long id = db.insert(table, null, values);
		if (id != -1) {
			mId = id;
		}
	}

	public final void delete() {
		if (mId != null) {
			Tables.open(getClass()).delete(Tables.name(getClass()), "Id = ?", new String[] { mId.toString() });
		}
	}
}
