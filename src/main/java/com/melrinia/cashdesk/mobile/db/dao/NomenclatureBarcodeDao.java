/*
 * Keeps extra barcodes for nomenclature items as rows of (nomenclature id, barcode) in the
 * nomenclature_barcodes table, and passes each one around as a javatuples Pair. The table gets a
 * composite primary key on both columns, so one item can hold many barcodes but each pairing
 * appears only once. NomenclatureDao.findByBarcode searches this table alongside an item's own
 * barcode column.
 */
package com.melrinia.cashdesk.mobile.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import org.javatuples.Pair;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class NomenclatureBarcodeDao extends AppDao {

    /**
     * Columns that form the composite primary key, joined with commas into the PRIMARY KEY clause.
     */
    public static String[] barcodeKeyColumns = new String[] { Columns.NOMENCLATURE_ID, Columns.BARCODE };

    public static class Columns {
        public static final String NOMENCLATURE_ID = "nomenclature_id";
        public static final String BARCODE = "barcode";
    }

    @Override
    protected ContentValues toContentValues(Object object) {
        // The DAO is raw-typed, so the object is cast here; any object that is not a Pair fails
        // with ClassCastException.
        return toValues((Pair<Long, String>) object);
    }

    @Override
    protected Object fromCursor(Cursor cursor) {
        return readPair(cursor);
    }

    public NomenclatureBarcodeDao() {
        super();
    }

    public NomenclatureBarcodeDao(SQLiteOpenHelper helper) {
        super(helper);
    }

    /**
     * Overrides table creation to add the composite key. Each column is appended as ", name type",
     * and replaceFirst then removes the leading ", ". For the two columns this yields
     * "nomenclature_id TEXT, barcode TEXT,  PRIMARY KEY (nomenclature_id,barcode)", with the
     * column order following HashMap iteration. Any extra definitions from the base are inserted
     * before the key.
     */
    @Override
    public String getCreateTableSql() {
        String fields = "";
        for (Map.Entry<String, String> column: getColumns().entrySet()) {
            fields = String.format("%s, %s %s", fields, column.getKey(), column.getValue());
        }
        if (getExtraDefinitions() != null) {
            fields = String.format("%s, %s", fields, getExtraDefinitions());
        }
        fields = String.format("%s,  PRIMARY KEY (%s)", fields, StringUtils.join(barcodeKeyColumns, ','));
        return String.format("CREATE TABLE %s (%s);", getTableName(), fields.replaceFirst(", ", ""));
    }

    @Override
    protected Map<String, String> getColumns() {
        Map<String, String> map = new HashMap<>();
        map.put(Columns.NOMENCLATURE_ID, "TEXT");
        map.put(Columns.BARCODE, "TEXT");
        return map;
    }

    /**
     * Value0 is the nomenclature id and value1 the barcode, both here and in toValues.
     */
    protected Pair<Long, String> readPair(Cursor cursor) {
        return new Pair<>(
            readLong(cursor, Columns.NOMENCLATURE_ID),
            readString(cursor, Columns.BARCODE)
        );
    }

    protected ContentValues toValues(Pair<Long, String> pair) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(Columns.NOMENCLATURE_ID, pair.getValue0());
        contentValues.put(Columns.BARCODE, pair.getValue1());
        return contentValues;
    }

    @Override
    protected String getTableName() {
        return "nomenclature_barcodes";
    }
}
