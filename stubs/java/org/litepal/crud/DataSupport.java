/*
 * Small replacement of LitePal written for this project (LitePal is served by no registry).
 * Base class of the stored models, with the LitePal 1.x calls the app makes. Every call uses
 * Connector.getDatabase(), the one shared database, so a caller's transaction covers it.
 * update(id) writes only the fields that differ from a freshly constructed model, plus the fields
 * named in setToDefault(); save() inserts, or rewrites every column when the model is already stored.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.SQLException;

import org.litepal.exceptions.DataSupportException;
import org.litepal.tablemanager.Connector;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DataSupport {

	/** Row id of the stored model, 0 while it isn't stored. */
	transient long baseObjId;

	private transient List<String> fieldsToSetToDefault;

	public static ClusterQuery where(String... conditions) {
		return new ClusterQuery().where(conditions);
	}

	public static ClusterQuery order(String column) {
		return new ClusterQuery().order(column);
	}

	public static ClusterQuery select(String... columns) {
		ClusterQuery query = new ClusterQuery();
		query.columns = columns;
		return query;
	}

	public static <T> List<T> findAll(Class<T> modelClass) {
		return order("id asc").find(modelClass);
	}

	public static <T> T findFirst(Class<T> modelClass) {
		List<T> list = order("id asc").limit(1).find(modelClass);
		return list.isEmpty() ? null : list.get(0);
	}

	public static <T> T find(Class<T> modelClass, long id) {
		List<T> list = where("id = ?", String.valueOf(id)).find(modelClass);
		return list.isEmpty() ? null : list.get(0);
	}

	public static boolean isExist(Class<?> modelClass, String... conditions) {
		return where(conditions).count(modelClass) > 0;
	}

	public static <T> T max(Class<?> modelClass, String columnName, Class<T> columnType) {
		return new ClusterQuery().max(modelClass, columnName, columnType);
	}

	public static int delete(Class<?> modelClass, long id) {
		return Connector.getDatabase().delete(ModelInfo.of(modelClass).table, "id = ?", new String[] { String.valueOf(id) });
	}

	/** Deletes the rows matching the conditions, or every row when none are given. */
	public static int deleteAll(Class<?> modelClass, String... conditions) {
		return Connector.getDatabase().delete(ModelInfo.of(modelClass).table, whereClause(conditions), whereArgs(conditions));
	}

	static String whereClause(String[] conditions) {
		return conditions == null || conditions.length == 0 ? null : conditions[0];
	}

	static String[] whereArgs(String[] conditions) {
		return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
	}

	/** Saves the model; false when the database refuses it. */
	public boolean save() {
		try {
			saveThrows();
			return true;
		} catch (RuntimeException e) {
			return false;
		}
	}

	/** Like save(); no associations are mapped in this app, so nothing more is skipped. */
	public boolean saveFast() {
		return save();
	}

	public void saveThrows() {
		ModelInfo info = ModelInfo.of(getClass());
		ContentValues values = info.allValues(this);
		try {
			if (baseObjId > 0) {
				Connector.getDatabase().update(info.table, values, "id = ?", new String[] { String.valueOf(baseObjId) });
			} else {
				info.setId(this, Connector.getDatabase().insertOrThrow(info.table, null, values));
			}
		} catch (SQLException | IllegalAccessException e) {
			throw new DataSupportException(e.getMessage(), e);
		}
	}

	/** Saves the model only when no row matches the conditions. */
	public boolean saveIfNotExist(String... conditions) {
		return !isExist(getClass(), conditions) && save();
	}

	/**
	 * Writes to row id the fields that differ from their default and those named in setToDefault(),
	 * then forgets the setToDefault() names. Returns the number of rows changed.
	 */
	public int update(long id) {
		ModelInfo info = ModelInfo.of(getClass());
		ContentValues values = new ContentValues();
		for (Field f : info.columns) {
			Object value = info.get(f, this);
			if (!info.isDefault(f, value)) {
				ModelInfo.put(values, f.getName(), value);
			}
		}
		if (fieldsToSetToDefault != null) {
			for (String name : fieldsToSetToDefault) {
				Field f = info.column(name);
				ModelInfo.put(values, f.getName(), info.defaultValue(f));
			}
			fieldsToSetToDefault.clear();
		}
		if (values.size() == 0) {
			return 0;
		}
		try {
			return Connector.getDatabase().update(info.table, values, "id = ?", new String[] { String.valueOf(id) });
		} catch (SQLException e) {
			throw new DataSupportException(e.getMessage(), e);
		}
	}

	/** The next update() also writes this field, with its default value. */
	public void setToDefault(String fieldName) {
		if (fieldsToSetToDefault == null) {
			fieldsToSetToDefault = new ArrayList<>();
		}
		fieldsToSetToDefault.add(fieldName);
	}

	/** Deletes the stored row of this model; 0 when it isn't stored. */
	public int delete() {
		if (baseObjId <= 0) {
			return 0;
		}
		int rows = Connector.getDatabase().delete(ModelInfo.of(getClass()).table, "id = ?",
				new String[] { String.valueOf(baseObjId) });
		baseObjId = 0;
		return rows;
	}
}
