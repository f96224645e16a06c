// Stand-in for the ActiveAndroid library, written from this app's calls.
package com.activeandroid.query;

import com.activeandroid.Model;

/**
 * Starts a query: new Select().from(Type.class).where(...).execute().
 */
public final class Select {
	public <T extends Model> From<T> from(Class<T> type) {
		return new From<T>(type, false);
	}
}
