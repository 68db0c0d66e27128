/*
 * Maps rows of the place table to PlaceDto objects and back on top of AppDao, which works from the
 * table name, the column map and the two conversion hooks defined here. It also adds reads and
 * deletes scoped to one hall. queryByHallId builds the filtered cursor, and findByHallId turns
 * that cursor into a list. deleteByHallId removes every place of a hall and then signals the
 * notify URI.
 */
package com.melrinia.cashdesk.mobile.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import com.melrinia.cashdesk.client.bean.PlaceDto;
import com.melrinia.cashdesk.mobile.application.App;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlaceDao extends AppDao<PlaceDto> {
	
	public PlaceDao() {}
	
	public PlaceDao(SQLiteOpenHelper helper) {
		super(helper);
	}

	@Override
	protected String getTableName() {
		return "place";
	}

	@Override
	protected Map<String, String> getColumns() {
		Map<String, String> result = new HashMap<String, String>();
		// _id has no AUTOINCREMENT, and toValues writes it from the DTO, so a place row keeps the
		// id its DTO carries.
		result.put("_id", "INTEGER PRIMARY KEY");
		result.put("name", "TEXT");
		result.put("capacity", "INTEGER");
		result.put("hall_id", "INTEGER");
		result.put("form", "INTEGER");
		result.put("visible", "INTEGER");
		return result;
	}
	
	public PlaceDto readPlace(Cursor cursor) {
		PlaceDto result = new PlaceDto();
		result.setId(readLong(cursor, "_id"));
		result.setName(readString(cursor, "name"));
		result.setCapacity(readInt(cursor, "capacity"));
		result.setHallId(readLong(cursor, "hall_id"));
		result.setForm(readInt(cursor, "form"));
		result.setVisible(readBoolean(cursor, "visible"));
		return result;
	}
	
	protected ContentValues toValues(PlaceDto place) {
		ContentValues values = new ContentValues();
		values.put("_id", place.getId());
		values.put("name", place.getName());
		values.put("capacity", place.getCapacity());
		values.put("hall_id", place.getHallId());
		values.put("form", place.getForm());
		values.put("visible", place.isVisible());
		return values;
	}

	@Override
	protected ContentValues toContentValues(PlaceDto object) {
		return toValues(object);
	}

	@Override
	public PlaceDto fromCursor(Cursor cursor) {
		return readPlace(cursor);
	}
	
	public Cursor queryByHallId(Long hallId) {
		// Without a helper no query runs and null is returned. Otherwise the caller receives an
		// open cursor and must close it.
		if(getHelper() != null) {
			return getHelper().getReadableDatabase().query(
					getTableName(),
					null,
					String.format("%s = ?", "hall_id"),
					new String[] {String.valueOf(hallId)},
					null,
					null,
					null);
		}
		return null;
	}
	
	public List<PlaceDto> findByHallId(Long hallId) {
		return readAll(queryByHallId(hallId));
	}
	
	public void deleteByHallId(Long hallId) {
		getHelper().getWritableDatabase().delete(
				getTableName(),
				String.format("%s = ?", "hall_id"),
				new String[] {String.valueOf(hallId)});
		// Observers are told only after the delete has run, so a reload no longer sees the removed
		// rows.
		App.notifyUriChanged(getNotifyUri());
	}
}
