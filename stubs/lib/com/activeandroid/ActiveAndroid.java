// Stand-in for the ActiveAndroid library, written from this app's calls.
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Opens the database that every Model is stored in, and runs the callers' transactions on it.
 */
public final class ActiveAndroid {
	static final String DATABASE_NAME = "ifire.db";

	private static SQLiteDatabase database;

	private ActiveAndroid() {
	}

	/**
	 * Opens (or reopens) the database file of this context; tables are made when first used.
	 */
	public static synchronized void initialize(Context context) {
		if (database != null && database.isOpen()) {
			database.close();
		}
		database = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
		Tables.reset();
	}

	static synchronized SQLiteDatabase database() {
		if (database == null) {
			throw new IllegalStateException("ActiveAndroid.initialize(Context) has not been called");
		}
		return database;
	}

	public static void beginTransaction() {
		database().beginTransaction();
	}

	public static void setTransactionSuccessful() {
		database().setTransactionSuccessful();
	}

	public static void endTransaction() {
		database().endTransaction();
	}
}
