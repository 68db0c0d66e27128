/*
 * Maps Utm records to utm_table in App's trade-object database, with the cache off. It offers a
 * lookup that returns the first record for a trade object. The usage field is stored as its
 * numeric code and turned back into a Utm.Usage on read.
 */
package com.melrinia.cashdesk.mobile.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.melrinia.cashdesk.mobile.models.Utm;

import java.util.HashMap;
import java.util.Map;

public class UtmDao extends AppDao<Utm> {

    @Override
    protected Utm fromCursor(Cursor cursor) {
        return readUtm(cursor);
    }

    /**
     * Takes only the first matching row, in whatever order SQLite returns the rows, and returns
     * null when none matches.
     */
    public Utm findByTradeObjectId(String tradeObjectId) {
        Utm utm = null;
        Cursor cursor = null;
        try {
            cursor = queryByColumn("trade_object_id", tradeObjectId);
            if (cursor.moveToNext()) {
                utm = readUtm(cursor);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return utm;
    }

    @Override
    protected Map<String, String> getColumns() {
        Map<String, String> columns = new HashMap<String, String>();
        columns.put("_id", "INTEGER PRIMARY KEY AUTOINCREMENT");
        columns.put("host_address", "TEXT");
        columns.put("fsrar_id", "TEXT");
        columns.put("trade_object_id", "TEXT");
        columns.put("usage", "INTEGER");
        columns.put("inn", "TEXT");
        columns.put("kpp", "TEXT");
        columns.put("name", "TEXT");
        columns.put("address", "TEXT");
        return columns;
    }

    protected Utm readUtm(Cursor cursor) {
        Utm element = new Utm();
        element.setId(readInt(cursor, "_id"));
        element.setHostAddress(readString(cursor, "host_address"));
        element.setFsrarId(readString(cursor, "fsrar_id"));
        element.setInn(readString(cursor, "inn"));
        element.setKpp(readString(cursor, "kpp"));
        element.setName(readString(cursor, "name"));
        element.setAddress(readString(cursor, "address"));
        element.setTradeObjectId(readString(cursor, "trade_object_id"));

        // readInt gives null only when the cursor lacks the column, so this guard covers that
        // case; whenever the column is present, its value goes through Utm.Usage.fromCode.
        Integer usage = readInt(cursor, "usage");
        if (usage != null) {
            element.setUsage(Utm.Usage.fromCode(usage));
        }

        return element;
    }

    @Override
    protected ContentValues toContentValues(Utm utm) {
        ContentValues values = new ContentValues();
        // A null id lets the AUTOINCREMENT key assign one on insert, and save then treats the
        // record as new.
        values.put("_id", utm.getId());
        values.put("host_address", utm.getHostAddress());
        values.put("fsrar_id", utm.getFsrarId());
        values.put("inn", utm.getInn());
        values.put("kpp", utm.getKpp());
        values.put("name", utm.getName());
        values.put("address", utm.getAddress());
        values.put("trade_object_id", utm.getTradeObjectId());

        // A null usage is written as SQL NULL; otherwise its code field is stored.
        if (utm.getUsage() == null) {
            values.putNull("usage");
        } else {
            values.put("usage", utm.getUsage().code);
        }
        return values;
    }

    @Override
    protected String getTableName() {
        return "utm_table";
    }
}
