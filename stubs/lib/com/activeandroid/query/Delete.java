// Stand-in for the ActiveAndroid library, written from this app's calls.
package com.activeandroid.query;

import com.activeandroid.Model;

/**
 * Starts a delete: new Delete().from(Type.class).where(...).execute() removes the matching rows.
 */
public final class Delete {
	public <T extends Model> From<T> from(Class<T> type) {
		return new From<T>(type, true);
	}
}
