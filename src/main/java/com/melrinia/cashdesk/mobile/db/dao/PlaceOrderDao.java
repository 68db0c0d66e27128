/*
 * Stores orders attached to places in the place_order table and rebuilds PlaceOrder objects from
 * them. An order counts as open while its close_time is null, and findOpenOrder and hasOpenOrder
 * both query that way, each closing its cursor in a finally block. Times are held as Long values
 * in TEXT columns and parsed back with Long.parseLong. findByTradeObjectId walks from orders
 * through place and hall to collect every order of one trade object.
 */
package com.melrinia.cashdesk.mobile.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.melrinia.cashdesk.mobile.models.PlaceOrder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Extends the raw AppDao, so the conversion hooks take and return Object and cast to PlaceOrder.
 * Passing any other object raises ClassCastException.
 */
public class PlaceOrderDao extends AppDao {
	
	public PlaceOrderDao() {}
	
	public PlaceOrderDao(SQLiteOpenHelper helper) {
		super(helper);
	}

	@Override
	protected String getTableName() {
		return "place_order";
	}

	@Override
	protected Map<String, String> getColumns() {
		Map<String, String> result = new HashMap<String, String>();
		result.put("_id", "INTEGER PRIMARY KEY AUTOINCREMENT");
		result.put("external_id", "TEXT");
		result.put("place_id", "INTEGER");
		result.put("content", "TEXT");
		result.put("open_time", "TEXT");
		result.put("close_time", "TEXT");
		return result;
	}
	
	public PlaceOrder readOrder(Cursor cursor) {
		PlaceOrder result = new PlaceOrder();
		result.setId(readLong(cursor, "_id"));
		result.setExternalId(readString(cursor, "external_id"));
		result.setPlacesId(readLong(cursor, "place_id"));
		result.setContent(readString(cursor, "content"));
		String dateTs = readString(cursor, "open_time");
		// The TEXT column holds the digits of the Long written by toValues, so 12345 is stored as
		// text and parsed back to 12345. A null column gives a null timestamp, which is how an
		// open order carries no close time.
		result.setOpenTs(dateTs != null ? Long.parseLong(dateTs) : null);
		dateTs = readString(cursor, "close_time");
		result.setCloseTs(dateTs != null ? Long.parseLong(dateTs) : null);
		return result;
	}
	
	protected ContentValues toValues(PlaceOrder order) {
		ContentValues values = new ContentValues();
		values.put("_id", order.getId());
		values.put("place_id", order.getPlacesId());
		values.put("external_id", order.getExternalId());
		values.put("content", order.getContent());
		values.put("open_time", order.getOpenTs());
		values.put("close_time", order.getCloseTs());
		return values;
	}

	/**
	 * Only builds the SQL that adds the external_id column of version 2; it does not run it.
	 */
	public String getUpgradeToVersion2Sql() {
		return getAddColumnSql("external_id", "TEXT", null);
	}

	@Override
	protected ContentValues toContentValues(Object object) {
		return toValues((PlaceOrder) object);
	}

	@Override
	public Object fromCursor(Cursor cursor) {
		return readOrder(cursor);
	}
	
	public boolean hasOpenOrder(Long placeId) {
		Cursor cursor = null;
		try {
			cursor = queryOpenOrderWithNomenclature(placeId);
			// Counts only open orders of the place whose content contains the literal text
			// nomenclatureId, because that string, with a wildcard on each side, is the LIKE
			// argument.
			return cursor.getCount() > 0;
		} finally {
			if(cursor != null) {
				cursor.close();
			}
		}
	}
	
	public PlaceOrder findOpenOrder(Long placeId) {
		Cursor cursor = null;
		try {
			cursor = queryOpenOrder(placeId);
			// Only the first matching row is read. No ORDER BY is given, so if several open orders
			// share the place, SQLite decides which one comes first.
			if(cursor.moveToNext()) {
				return readOrder(cursor);
			}
			return null;
		} finally {
			if(cursor != null) {
				cursor.close();
			}
		}
	}
	
	private Cursor queryOpenOrder(Long placeId) {
		
		// SELECT * FROM place_order WHERE close_time IS NULL AND place_id = ?
		return getHelper().getReadableDatabase().query(
				getTableName(),
				null,
				String.format("%s IS NULL AND %s = ?", "close_time", "place_id"),
				new String[] {String.valueOf(placeId)},
				null,
				null,
				null);
	}
	
	private Cursor queryOpenOrderWithNomenclature(Long placeId) {
		
		// SELECT * FROM place_order WHERE close_time IS NULL AND place_id = ? AND content LIKE "%nomenclatureId%"
		return getHelper().getReadableDatabase().query(
				getTableName(),
				null,
				String.format("%s IS NULL AND %s = ? AND %s LIKE ?", "close_time", "place_id", "content"),
				new String[] {String.valueOf(placeId), "%nomenclatureId%"},
				null,
				null,
				null);
	}
	
	public List<PlaceOrder> findByTradeObjectId(String tradeObjectId) {
		Cursor cursor = null;
		try {
			// Columns are qualified with their table because place and hall also have an _id.
			// Selecting only place_order columns keeps the names that readOrder reads.
			String autoSchemaSql =
					"SELECT place_order._id, " +
						  "place_order.external_id, " +
						  "place_order.place_id, " +
						  "place_order.content, " +
						  "place_order.open_time, " +
						  "place_order.close_time " +
						"FROM place_order " +
						"JOIN place ON place._id = place_order.place_id " +
						"JOIN hall ON place.hall_id = hall._id " +
						"WHERE hall.trade_object_id = ?";
			
			SQLiteDatabase database = getHelper().getReadableDatabase();
			cursor = database.rawQuery(
					autoSchemaSql,
					new String[] {tradeObjectId}
				);
			
			return readAll(cursor);
		} finally {
			if(cursor != null) {
				cursor.close();
			}
		}
	}
	
	public String loadCache() {
		// Returns the same add-column statement as getUpgradeToVersion2Sql and does not run it.
		return getAddColumnSql("external_id", "TEXT", null);
	}
}
