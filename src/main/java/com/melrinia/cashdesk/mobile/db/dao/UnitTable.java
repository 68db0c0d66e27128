/*
 * Maps measurement-unit DTOs to UNIT_TABLE, keyed by unit code, with TIMESTAMP holding the DTO's
 * changed value. readUnit and unitToValues convert in both directions. queryAll is overridden so
 * that full listings come back sorted by name.
 */
package com.melrinia.cashdesk.mobile.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import com.melrinia.cashdesk.client.bean.UnitDto;

import java.util.HashMap;
import java.util.Map;

public class UnitTable extends AppDao<UnitDto> {

	@Override
	protected ContentValues toContentValues(UnitDto o) {
		return unitToValues(o);
	}

	@Override
	public UnitDto fromCursor(Cursor cursor) {
		return readUnit(cursor);
	}

	public UnitTable() {
		super();
	}

	public UnitTable(SQLiteOpenHelper helper) {
		super(helper);
	}

	/**
	 * Returns an open cursor over every unit ordered by NAME ascending; the caller must close it.
	 */
	@Override
	public Cursor queryAll() {
		return getHelper().getReadableDatabase().query(getTableName(), null,
				null, null, null, null, "NAME");
	}

	@Override
	protected Map<String, String> getColumns() {
		Map<String, String> columns = new HashMap<String, String>();
		// The _id column has TEXT affinity, so the code written by unitToValues is stored as text,
		// while readUnit reads it back with readLong.
		columns.put("_id", "TEXT PRIMARY KEY");
		columns.put("NAME", "TEXT");
		columns.put("NATIONAL_UNIT", "TEXT");
		columns.put("INTERNATIONAL_UNIT", "TEXT");
		columns.put("TIMESTAMP", "INTEGER");
		return columns;
	}

	public UnitDto readUnit(Cursor cursor) {
		UnitDto unitDto = new UnitDto();
		unitDto.setCode(readLong(cursor, "_id"));
		unitDto.setName(readString(cursor, "NAME"));
		unitDto.setCodeNationalUnit(readString(cursor, "NATIONAL_UNIT"));
		unitDto.setCodeInternationalUnit(readString(cursor,
				"INTERNATIONAL_UNIT"));
		unitDto.setChanged(readLong(cursor, "TIMESTAMP"));
		return unitDto;
	}

	protected ContentValues unitToValues(UnitDto unit) {
		ContentValues values = new ContentValues();
		values.put("_id", unit.getCode());
		values.put("NAME", unit.getName());
		values.put("NATIONAL_UNIT", unit.getCodeNationalUnit());
		values.put("INTERNATIONAL_UNIT", unit.getCodeInternationalUnit());
		values.put("TIMESTAMP", unit.getChanged());
		return values;
	}

	@Override
	protected String getTableName() {
		return "UNIT_TABLE";
	}

}
