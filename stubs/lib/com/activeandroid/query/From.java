// Stand-in for the ActiveAndroid library, written from this app's calls.
package com.activeandroid.query;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.activeandroid.Model;
import com.activeandroid.Tables;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The rows of one table that a Select reads or a Delete removes. where() takes the caller's SQL
 * fragment; its "?" marks are bound to args.
 */
public final class From<T extends Model> {
	private final Class<T> type;
	private final boolean delete;
	private final StringBuilder where = new StringBuilder();
	private final List<Object> args = new ArrayList<Object>();
	private String orderBy;
	private Integer limit;
	private Integer offset;

	From(Class<T> type, boolean delete) {
		this.type = type;
		this.delete = delete;
	}

	/** A second where() is joined to the first with AND. */
	public From<T> where(String clause, Object... args) {
		if (where.length() > 0) {
			where.append(" AND ");
		}
		where.append('(').append(clause).append(')');
		this.args.addAll(Arrays.asList(args));
		return this;
	}

	public From<T> orderBy(String orderBy) {
		this.orderBy = orderBy;
		return this;
	}

	public From<T> limit(int limit) {
		this.limit = limit;
		return this;
	}

	public From<T> offset(int offset) {
		this.offset = offset;
		return this;
	}

	private String sql(String head, boolean paged) {
		StringBuilder sql = new StringBuilder(head).append(" FROM \"").append(Tables.name(type)).append('"');
		if (where.length() > 0) {
			sql.append(" WHERE ").append(where);
		}
		if (paged) {
			if (orderBy != null) {
				sql.append(" ORDER BY ").append(orderBy);
			}
			if (limit != null || offset != null) {
				sql.append(" LIMIT ").append(limit != null ? limit : -1);
			}
			if (offset != null) {
				sql.append(" OFFSET ").append(offset);
			}
		}
		return sql.toString();
	}

	/** Select: the matching rows, in order. Delete: removes them and returns an empty list. */
	public List<T> execute() {
		SQLiteDatabase db = Tables.open(type);
		if (delete) {
			SQLiteStatement statement = db.compileStatement(sql("DELETE", false));
			try {
				Tables.bind(statement, args.toArray());
				statement.executeUpdateDelete();
			} finally {
				statement.close();
			}
			return Collections.emptyList();
		}
		List<T> rows = new ArrayList<T>();
		Cursor cursor = Tables.query(db, sql("SELECT *", true), args.toArray());
		try {
			while (cursor.moveToNext()) {
				rows.add(Tables.load(type, cursor));
			}
		} finally {
			cursor.close();
		}
		return rows;
	}

	/** The first matching row, or null when none matches (a Delete removes them all). */
	public T executeSingle() {
		if (!delete) {
			limit = 1;
		}
		List<T> rows = execute();
		return rows.isEmpty() ? null : rows.get(0);
	}

	public int count() {
		Cursor cursor = Tables.query(Tables.open(type), sql("SELECT COUNT(*)", false), args.toArray());
		try {
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} finally {
			cursor.close();
		}
	}

	public boolean exists() {
		return count() > 0;
	}
}
