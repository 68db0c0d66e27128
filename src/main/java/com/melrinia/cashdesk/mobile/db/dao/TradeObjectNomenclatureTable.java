/*
 * Stores per-trade-object selling prices for nomenclature items, one row per organization, trade
 * object and nomenclature id. getCreateTableSql replaces the base DDL so that these three columns
 * form a composite primary key. readNomenclature and nomenclatureToValues convert rows, with the
 * price going through readDecimal and putDecimal. Lookups and deletes filter on organization plus
 * nomenclature, so they cover every trade object at once.
 */
package com.melrinia.cashdesk.mobile.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import com.melrinia.cashdesk.client.bean.TradeObjectNomenclature;
import com.melrinia.cashdesk.mobile.application.App;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class TradeObjectNomenclatureTable extends AppDao {

	/**
	 * The order of this array fixes the column order of the composite PRIMARY KEY, joined with
	 * commas in getCreateTableSql.
	 */
	public static String[] keyColumns = { "organization_id",
			"trade_object_id", "nomenclature_id" };

	@Override
	protected ContentValues toContentValues(Object o) {
		return nomenclatureToValues((TradeObjectNomenclature) o);
	}

	@Override
	protected Object fromCursor(Cursor cursor) {
		return readNomenclature(cursor);
	}

	public TradeObjectNomenclatureTable() {
		super();
	}

	public TradeObjectNomenclatureTable(SQLiteOpenHelper helper) {
		super(helper);
	}

	@Override
	protected String getTableName() {
		return "trade_object_nomenclature";
	}

	@Override
	protected Map<String, String> getColumns() {
		Map<String, String> result = new HashMap<String, String>();
		result.put("organization_id", "TEXT");
		result.put("trade_object_id", "TEXT");
		result.put("nomenclature_id", "TEXT");
		result.put("selling_price", "TEXT");
		return result;
	}

	protected TradeObjectNomenclature readNomenclature(Cursor cursor) {
		TradeObjectNomenclature result = new TradeObjectNomenclature();
		result.setOrganizationId(readString(cursor, "organization_id"));
		result.setTradeObjectId(readString(cursor, "trade_object_id"));
		result.setNomenclatureId(readLong(cursor, "nomenclature_id"));
		result.setSellingPrice(readDecimal(cursor, "selling_price"));
		return result;
	}

	protected ContentValues nomenclatureToValues(TradeObjectNomenclature nom) {
		ContentValues values = new ContentValues();
		values.put("organization_id", nom.getOrganizationId());
		values.put("trade_object_id", nom.getTradeObjectId());
		values.put("nomenclature_id", nom.getNomenclatureId());
		putDecimal(values, "selling_price", nom.getSellingPrice());
		return values;
	}

	/**
	 * Each column adds ", name type", so the string starts with ", ". For example, with the key
	 * columns it grows to ", organization_id TEXT, ... ,  PRIMARY KEY
	 * (organization_id,trade_object_id,nomenclature_id)", and replaceFirst then strips the leading
	 * ", ". Column order follows HashMap iteration, not the order of the put calls. Any extra
	 * definitions are placed before the key clause.
	 */
	@Override
	public String getCreateTableSql() {

		String columnDef = "";
		for (Map.Entry<String, String> entry : getColumns().entrySet()) {
			columnDef = String.format("%s, %s %s", columnDef, entry.getKey(),
					entry.getValue());
		}

		columnDef = getExtraDefinitions() != null ? String.format("%s, %s",
				columnDef, getExtraDefinitions()) : columnDef;
		columnDef = String.format("%s,  PRIMARY KEY (%s)", columnDef,
				StringUtils.join(keyColumns, ','));

		columnDef = columnDef.replaceFirst(", ", ""); // removing first comma

		return String.format("CREATE TABLE %s (%s);", getTableName(),
				columnDef);
	}

	/*
	 * custom queries
	 */

	public List<TradeObjectNomenclature> findByOrgAndNomenclature(
			String orgId, Long nomenclatureId) {
		Cursor c = null;
		try {
			c = queryWhere(String.format("%s = ? AND %s = ?",
					"organization_id", "nomenclature_id"),
					new String[] { orgId, String.valueOf(nomenclatureId) });
			return readAll(c);
		} finally {
			if (c != null)
				c.close();
		}
	}

	/**
	 * Unlike the membership deletes, this notifies the URI even when no rows were removed.
	 */
	public void deleteByOrgAndNomenclature(String orgId, Long nomenclatureId) {
		SQLiteOpenHelper sqLiteHelper = getHelper();
		sqLiteHelper.getWritableDatabase().delete(
				getTableName(),
				String.format("%s = ? AND %s = ?", "organization_id",
						"nomenclature_id"),
				new String[] { orgId, String.valueOf(nomenclatureId) });
		App.notifyUriChanged(getNotifyUri());
	}

}
