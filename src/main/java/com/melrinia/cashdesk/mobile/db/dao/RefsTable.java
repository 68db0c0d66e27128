/*
 * Keeps one version number per reference-data type in the refs_version table, with the type stored
 * by its enum name. findByType returns the first row for a type, and versionOf turns a missing row
 * into version 0, so a type that was never recorded reads as version 0.
 */
package com.melrinia.cashdesk.mobile.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import com.melrinia.cashdesk.mobile.models.RefsInfo;
import com.melrinia.cashdesk.mobile.models.RefsType;

import java.util.HashMap;
import java.util.Map;

public class RefsTable extends AppDao {

	@Override
	protected ContentValues toContentValues(Object o) {
		return refsToValues((RefsInfo) o);
	}

	@Override
	public Object fromCursor(Cursor cursor) {
		return readRefsInfo(cursor);
	}

	public RefsTable() {
		super(false);
	}

	public RefsTable(SQLiteOpenHelper helper) {
		super(helper);
	}

	@Override
	protected Map<String, String> getColumns() {
		Map<String, String> columns = new HashMap<String, String>() {
			{
				put("_id", "INTEGER PRIMARY KEY AUTOINCREMENT");
				put("name", "TEXT");
				put("version", "INTEGER");
			}
		};
		return columns;
	}

	/**
	 * RefsType.valueOf throws IllegalArgumentException if the stored name matches no enum
	 * constant.
	 */
	public RefsInfo readRefsInfo(Cursor cursor) {
		RefsInfo refsInfo = new RefsInfo(readLong(cursor, "_id"),
				RefsType.valueOf(readString(cursor, "name")),
				readLong(cursor, "version"));
		return refsInfo;
	}

	/**
	 * _id is omitted when the id is null, so SQLite assigns the next autoincrement key on insert.
	 */
	protected ContentValues refsToValues(RefsInfo refs) {
		ContentValues values = new ContentValues();
		if (refs.getId() != null) {
			values.put("_id", refs.getId());
		}
		values.put("name", refs.getType().name());
		values.put("version", refs.getVersion());

		return values;
	}

	/*
	 * custom queries
	 */

	public RefsInfo findByType(RefsType type) {
		Cursor c = null;
		RefsInfo result = null;
		try {
			c = queryByColumn("name", type.name());
			if (c.moveToNext()) {
				result = readRefsInfo(c);
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return result;
	}

	/**
	 * For example, a stored version 7 returns 7, and an absent type returns 0L.
	 */
	public Long versionOf(RefsType type) {
		RefsInfo refsInfo = findByType(type);
		return refsInfo == null ? 0L : refsInfo.getVersion();
	}

	/*
	 * table meta
	 */

	@Override
	protected String getTableName() {
		return "refs_version";
	}
}
