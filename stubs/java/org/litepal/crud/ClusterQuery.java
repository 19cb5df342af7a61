/*
 * Small replacement of LitePal written for this project (LitePal is served by no registry).
 * A query built by DataSupport.where/order/select. Conditions are raw SQL with ? placeholders
 * followed by their String arguments; they, the order and the column names pass to SQLite as given.
 */
package org.litepal.crud;

import android.database.Cursor;

import org.litepal.tablemanager.Connector;

import java.util.ArrayList;
import java.util.List;

public class ClusterQuery {

	String[] columns;
	String[] conditions;
	String orderBy;
	String limit;

	public ClusterQuery where(String... conditions) {
		this.conditions = conditions;
		return this;
	}

	public ClusterQuery order(String column) {
		orderBy = column;
		return this;
	}

	public ClusterQuery limit(int value) {
		limit = String.valueOf(value);
		return this;
	}

	/** The matching rows as models; an empty list when none match. */
	@SuppressWarnings("unchecked")
	public <T> List<T> find(Class<T> modelClass) {
		ModelInfo info = ModelInfo.of(modelClass);
		String[] selected = null;
		if (columns != null) {
			selected = new String[columns.length + 1];
			System.arraycopy(columns, 0, selected, 0, columns.length);
			selected[columns.length] = "id";
		}
		List<T> list = new ArrayList<>();
		try (Cursor cursor = Connector.getDatabase().query(info.table, selected, DataSupport.whereClause(conditions),
				DataSupport.whereArgs(conditions), null, null, orderBy, limit)) {
			while (cursor.moveToNext()) {
				list.add((T) info.fromCursor(cursor));
			}
		}
		return list;
	}

	public int count(Class<?> modelClass) {
		return aggregate(modelClass, "count(1)", int.class);
	}

	public <T> T max(Class<?> modelClass, String columnName, Class<T> columnType) {
		return aggregate(modelClass, "max(" + columnName + ")", columnType);
	}

	public <T> T min(Class<?> modelClass, String columnName, Class<T> columnType) {
		return aggregate(modelClass, "min(" + columnName + ")", columnType);
	}

	@SuppressWarnings("unchecked")
	private <T> T aggregate(Class<?> modelClass, String function, Class<T> type) {
		try (Cursor cursor = Connector.getDatabase().query(ModelInfo.of(modelClass).table, new String[] { function },
				DataSupport.whereClause(conditions), DataSupport.whereArgs(conditions), null, null, null)) {
			return cursor.moveToFirst() ? (T) ModelInfo.read(cursor, 0, type) : null;
		}
	}
}
