/*
 * Small replacement of LitePal written for this project (LitePal is served by no registry).
 * Internal: how a model class maps to its table. The table is the simple class name, `id` is the
 * autoincrement key, and every instance field of a simple type (number, boolean, char, String,
 * Date, boxed or not) is a column named like the field. Static and transient fields, fields marked
 * @Column(ignore = true) and fields of other types (arrays, lists, other models) are not stored.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.annotation.Column;
import org.litepal.exceptions.DataSupportException;
import org.litepal.exceptions.ParseConfigurationFileException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class ModelInfo {

	private static final Map<Class<?>, ModelInfo> CACHE = new HashMap<>();

	final String table;
	final List<Field> columns = new ArrayList<>();
	private Field idField;
	private final Constructor<?> constructor;
	private Object emptyModel;

	private ModelInfo(Class<?> type) {
		table = type.getSimpleName();
		Set<String> names = new HashSet<>();
		for (Class<?> c = type; c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				Column column = f.getAnnotation(Column.class);
				if (Modifier.isStatic(f.getModifiers()) || Modifier.isTransient(f.getModifiers()) || f.isSynthetic()
						|| (column != null && column.ignore()) || sqlType(f.getType()) == null
						|| !names.add(f.getName().toLowerCase(Locale.US))) {
					continue;
				}
				f.setAccessible(true);
				if (f.getName().equalsIgnoreCase("id") && (f.getType() == int.class || f.getType() == Integer.class
						|| f.getType() == long.class || f.getType() == Long.class)) {
					idField = f;
				} else {
					columns.add(f);
				}
			}
		}
		try {
			constructor = type.getDeclaredConstructor();
			constructor.setAccessible(true);
		} catch (NoSuchMethodException e) {
			throw new DataSupportException(type.getName() + " needs a constructor without parameters", e);
		}
	}

	static synchronized ModelInfo of(Class<?> type) {
		ModelInfo info = CACHE.get(type);
		if (info == null) {
			info = new ModelInfo(type);
			CACHE.put(type, info);
		}
		return info;
	}

	/** Creates the table of a class named in litepal.xml, or adds the columns it lacks. */
	public static void createOrAlterTable(SQLiteDatabase db, String className) {
		ModelInfo info;
		try {
			info = of(Class.forName(className));
		} catch (ClassNotFoundException e) {
			throw new ParseConfigurationFileException("litepal.xml maps " + className + ", which is no class");
		}
		StringBuilder sql = new StringBuilder("create table if not exists ").append(info.table)
				.append(" (id integer primary key autoincrement");
		for (Field f : info.columns) {
			sql.append(", ").append(f.getName()).append(' ').append(sqlType(f.getType()));
		}
		db.execSQL(sql.append(')').toString());
		Set<String> existing = new HashSet<>();
		try (Cursor cursor = db.rawQuery("pragma table_info(" + info.table + ")", null)) {
			while (cursor.moveToNext()) {
				existing.add(cursor.getString(1).toLowerCase(Locale.US));
			}
		}
		for (Field f : info.columns) {
			if (!existing.contains(f.getName().toLowerCase(Locale.US))) {
				db.execSQL("alter table " + info.table + " add column " + f.getName() + " " + sqlType(f.getType()));
			}
		}
	}

	private static String sqlType(Class<?> t) {
		if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class || t == Short.class
				|| t == boolean.class || t == Boolean.class || t == Date.class) {
			return "integer";
		}
		if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
			return "real";
		}
		if (t == String.class || t == char.class || t == Character.class) {
			return "text";
		}
		return null;
	}

	Field column(String name) {
		for (Field f : columns) {
			if (f.getName().equalsIgnoreCase(name)) {
				return f;
			}
		}
		throw new DataSupportException("setToDefault names no column of " + table + ": " + name, null);
	}

	Object get(Field f, Object model) {
		try {
			return f.get(model);
		} catch (IllegalAccessException e) {
			throw new DataSupportException(e.getMessage(), e);
		}
	}

	/** The value a freshly constructed model holds in this field (what LitePal calls the default). */
	Object defaultValue(Field f) {
		if (emptyModel == null) {
			emptyModel = newInstance();
		}
		return get(f, emptyModel);
	}

	boolean isDefault(Field f, Object value) {
		Object def = defaultValue(f);
		return value == null ? def == null : value.equals(def);
	}

	static void put(ContentValues values, String name, Object v) {
		if (v == null) {
			values.putNull(name);
		} else if (v instanceof Boolean) {
			values.put(name, (Boolean) v ? 1 : 0);
		} else if (v instanceof Date) {
			values.put(name, ((Date) v).getTime());
		} else if (v instanceof Integer || v instanceof Short) {
			values.put(name, ((Number) v).intValue());
		} else if (v instanceof Long) {
			values.put(name, (Long) v);
		} else if (v instanceof Float) {
			values.put(name, (Float) v);
		} else if (v instanceof Double) {
			values.put(name, (Double) v);
		} else {
			values.put(name, v.toString());
		}
	}

	/** All columns of the model (for an insert, or for save() on a row that is already stored). */
	ContentValues allValues(Object model) {
		ContentValues values = new ContentValues();
		for (Field f : columns) {
			put(values, f.getName(), get(f, model));
		}
		return values;
	}

	/** Cursor value of column index as the Java type t; null for SQL NULL unless t is primitive. */
	static Object read(Cursor c, int index, Class<?> t) {
		if (c.isNull(index) && !t.isPrimitive()) {
			return null;
		}
		if (t == int.class || t == Integer.class) {
			return c.getInt(index);
		} else if (t == long.class || t == Long.class) {
			return c.getLong(index);
		} else if (t == short.class || t == Short.class) {
			return c.getShort(index);
		} else if (t == boolean.class || t == Boolean.class) {
			return c.getInt(index) == 1;
		} else if (t == float.class || t == Float.class) {
			return c.getFloat(index);
		} else if (t == double.class || t == Double.class) {
			return c.getDouble(index);
		} else if (t == Date.class) {
			return new Date(c.getLong(index));
		} else if (t == char.class || t == Character.class) {
			String s = c.getString(index);
			return s == null || s.isEmpty() ? (char) 0 : s.charAt(0);
		}
		return c.getString(index);
	}

	Object newInstance() {
		try {
			return constructor.newInstance();
		} catch (Exception e) {
			throw new DataSupportException("can't create " + table + ": " + e, e);
		}
	}

	/** A model filled from the current row; its saved state points at that row. */
	Object fromCursor(Cursor cursor) {
		Object model = newInstance();
		try {
			for (Field f : columns) {
				int index = cursor.getColumnIndex(f.getName());
				if (index >= 0 && !cursor.isNull(index)) {
					f.set(model, read(cursor, index, f.getType()));
				}
			}
			int index = cursor.getColumnIndex("id");
			if (index >= 0) {
				setId(model, cursor.getLong(index));
			}
		} catch (IllegalAccessException e) {
			throw new DataSupportException(e.getMessage(), e);
		}
		return model;
	}

	void setId(Object model, long id) throws IllegalAccessException {
		((DataSupport) model).baseObjId = id;
		if (idField != null) {
			if (idField.getType() == int.class || idField.getType() == Integer.class) {
				idField.set(model, (int) id);
			} else {
				idField.set(model, id);
			}
		}
	}
}
