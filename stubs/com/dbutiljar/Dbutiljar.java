/*
 * Stand-in for the Dbutiljar object-store library, which can't be had here: a small object store over
 * its own SQLite file (not the app's shot.db). Each class is kept in a table named after its simple
 * name, with "_id INTEGER PRIMARY KEY AUTOINCREMENT" and every other field as TEXT; the table is
 * made when the class is first used. Only the members the app calls are here.
 */
package com.dbutiljar;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class Dbutiljar {

	public static final String DB_NAME = "dbutiljar.db";

	public interface DbUpdateListener {
		void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
	}

	private final SQLiteOpenHelper helper;

	private Dbutiljar(Context context, int version, final DbUpdateListener listener) {
		helper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, version) {
			@Override
			public void onCreate(SQLiteDatabase db) {
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				if (listener != null) {
					listener.onUpgrade(db, oldVersion, newVersion);
				}
			}
		};
	}

	public static Dbutiljar create(Context context, int version, DbUpdateListener listener) {
		return new Dbutiljar(context, version, listener);
	}

	public <T> List<T> findAllByWhere(Class<T> clazz, String where) {
		return findAllByWhere(clazz, where, null);
	}

	public <T> List<T> findAllByWhere(Class<T> clazz, String where, String orderBy) {
		List<T> list = new ArrayList<T>();
		Cursor cursor = table(clazz).query(clazz.getSimpleName(), null, where, null, null, null, orderBy);
		try {
			while (cursor.moveToNext()) {
				T item = clazz.newInstance();
				for (Field field : fields(clazz)) {
					int index = cursor.getColumnIndex(field.getName());
					if (index < 0 || cursor.isNull(index)) {
						continue;
					}
					if (field.getType() == int.class) {
						field.setInt(item, cursor.getInt(index));
					} else if (field.getType() == long.class) {
						field.setLong(item, cursor.getLong(index));
					} else {
						field.set(item, cursor.getString(index));
					}
				}
				list.add(item);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			cursor.close();
		}
		return list;
	}

	public void update(Class<?> clazz, String column, String value, int id) {
		update3(clazz, column, value, "_id", String.valueOf(id));
	}

	public void update3(Class<?> clazz, String column, String value, String whereColumn, String whereValue) {
		ContentValues values = new ContentValues();
		values.put(column, value);
		table(clazz).update(clazz.getSimpleName(), values, whereColumn + "=?", new String[] { whereValue });
	}

	public void deleteByWhere(Class<?> clazz, String where) {
		table(clazz).delete(clazz.getSimpleName(), where, null);
	}

	/** Opens the database and makes the class's table when it is not there yet. */
	private SQLiteDatabase table(Class<?> clazz) {
		SQLiteDatabase db = helper.getWritableDatabase();
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(clazz.getSimpleName())
				.append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT");
		for (Field field : fields(clazz)) {
			if (!field.getName().equals("_id")) {
				sql.append(", ").append(field.getName()).append(" TEXT");
			}
		}
		db.execSQL(sql.append(")").toString());
		return db;
	}

	private static List<Field> fields(Class<?> clazz) {
		List<Field> fields = new ArrayList<Field>();
		for (Field field : clazz.getDeclaredFields()) {
			if (!Modifier.isStatic(field.getModifiers())) {
				field.setAccessible(true);
				fields.add(field);
			}
		}
		return fields;
	}
}
