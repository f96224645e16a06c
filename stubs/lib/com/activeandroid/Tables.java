// Stand-in for the ActiveAndroid library, written from this app's calls.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteProgram;
import android.database.sqlite.SQLiteQuery;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Maps Model classes to tables by reflection; shared by Model and the query package.
 */
public final class Tables {
	private static final Map<Class<?>, List<Field>> COLUMNS = new HashMap<Class<?>, List<Field>>();
	private static final Set<Class<?>> CREATED = new HashSet<Class<?>>();

	private Tables() {
	}

	static synchronized void reset() {
		CREATED.clear();
	}

	public static String name(Class<?> type) {
		Table table = type.getAnnotation(Table.class);
		return table != null ? table.name() : type.getSimpleName();
	}

	/** SQL type of a field type, or null when such a field is not stored. */
	private static String sqlType(Class<?> t) {
		// Only these number, boolean and String types get a column here; a field of another type,
		// such as a Date or another Model, is left out of the table, while ActiveAndroid stores
		// those too.
		if (t == int.class || t == Integer.class || t == long.class || t == Long.class
				|| t == boolean.class || t == Boolean.class) {
			return "INTEGER";
		}
		if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
			return "REAL";
		}
		return t == String.class ? "TEXT" : null;
	}

	private static synchronized List<Field> columns(Class<?> type) {
		List<Field> list = COLUMNS.get(type);
		if (list == null) {
			list = new ArrayList<Field>();
			for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
				for (Field f : c.getDeclaredFields()) {
					if (f.isAnnotationPresent(Column.class) && !Modifier.isStatic(f.getModifiers())
							&& sqlType(f.getType()) != null) {
						f.setAccessible(true);
						list.add(f);
					}
				}
			}
			COLUMNS.put(type, list);
		}
		return list;
	}

	/**
	 * The database, with the table of this class made if it is missing. A table made inside an
	 * open transaction is checked again next time, since a rollback takes it away.
	 */
	public static synchronized SQLiteDatabase open(Class<? extends Model> type) {
		// Each class's table is made here on its first use, whereas ActiveAndroid makes the tables
		// of all its models when it creates the database.
		SQLiteDatabase db = ActiveAndroid.database();
		if (!CREATED.contains(type)) {
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(name(type))
					.append("\" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
			for (Field f : columns(type)) {
				Column column = f.getAnnotation(Column.class);
				sql.append(", \"").append(column.name()).append("\" ").append(sqlType(f.getType()));
				if (column.notNull()) {
					sql.append(" NOT NULL");
				}
				if (column.unique()) {
					sql.append(" UNIQUE");
				}
			}
			db.execSQL(sql.append(")").toString());
			if (!db.inTransaction()) {
				CREATED.add(type);
			}
		}
		return db;
	}

	static ContentValues values(Model model) {
		ContentValues values = new ContentValues();
		try {
			for (Field f : columns(model.getClass())) {
				String name = f.getAnnotation(Column.class).name();
				Object value = f.get(model);
				if (value == null) {
					values.putNull(name);
				} else if (value instanceof Boolean) {
					values.put(name, (Boolean) value ? 1L : 0L);
				} else if (value instanceof Float || value instanceof Double) {
					values.put(name, ((Number) value).doubleValue());
				} else if (value instanceof Number) {
					values.put(name, ((Number) value).longValue());
				} else {
					values.put(name, value.toString());
				}
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		return values;
	}

	/** A new instance of type filled from the cursor's current row. */
	public static <T extends Model> T load(Class<T> type, Cursor cursor) {
		try {
			Constructor<T> constructor = type.getDeclaredConstructor();
			constructor.setAccessible(true);
			T model = constructor.newInstance();
			model.mId = cursor.getLong(cursor.getColumnIndexOrThrow("Id"));
			for (Field f : columns(type)) {
				int i = cursor.getColumnIndex(f.getAnnotation(Column.class).name());
				if (i < 0) {
					continue;
				}
				Class<?> t = f.getType();
				if (cursor.isNull(i)) {
					if (!t.isPrimitive()) {
						f.set(model, null);
					}
				} else if (t == int.class || t == Integer.class) {
					f.set(model, cursor.getInt(i));
				} else if (t == long.class || t == Long.class) {
					f.set(model, cursor.getLong(i));
				} else if (t == boolean.class || t == Boolean.class) {
					f.set(model, cursor.getLong(i) != 0);
				} else if (t == float.class || t == Float.class) {
					f.set(model, cursor.getFloat(i));
				} else if (t == double.class || t == Double.class) {
					f.set(model, cursor.getDouble(i));
				} else {
					f.set(model, cursor.getString(i));
				}
			}
			return model;
		} catch (Exception e) {
			throw new RuntimeException("cannot load " + type.getName(), e);
		}
	}

	/** Binds the callers' "?" arguments by their own types. */
	public static void bind(SQLiteProgram program, Object[] args) {
		for (int i = 0; i < args.length; i++) {
			Object arg = args[i];
			if (arg == null) {
				program.bindNull(i + 1);
			} else if (arg instanceof Boolean) {
				program.bindLong(i + 1, (Boolean) arg ? 1 : 0);
			} else if (arg instanceof Float || arg instanceof Double) {
				program.bindDouble(i + 1, ((Number) arg).doubleValue());
			} else if (arg instanceof Number) {
				program.bindLong(i + 1, ((Number) arg).longValue());
			} else {
				program.bindString(i + 1, arg.toString());
			}
		}
	}

	public static Cursor query(SQLiteDatabase db, String sql, final Object[] args) {
		return db.rawQueryWithFactory(new SQLiteDatabase.CursorFactory() {
			@Override
			public Cursor newCursor(SQLiteDatabase d, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
				bind(query, args);
				return new SQLiteCursor(driver, editTable, query);
			}
		}, sql, null, null);
	}
}
