/*
 * Maps hall rows, made of an auto id, a name, a trade object id and a visibility flag, to HallDto
 * and back. It also lists the halls belonging to one trade object through a parameterized query.
 */
package com.melrinia.cashdesk.mobile.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import com.melrinia.cashdesk.client.bean.HallDto;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HallDao extends AppDao {

    public HallDao() {
        super();
    }

    public HallDao(SQLiteOpenHelper dbHelper) {
        super(dbHelper);
    }

    @Override
    protected String getTableName() {
        return "hall";
    }

    @Override
    protected Map<String, String> getColumns() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("_id", "INTEGER PRIMARY KEY AUTOINCREMENT");
        map.put("name", "TEXT");
        map.put("trade_object_id", "TEXT");
        map.put("visible", "INTEGER");
        return map;
    }

    protected HallDto readHall(Cursor c) {
        HallDto bean = new HallDto();
        bean.setId(super.readLong(c, "_id"));
        bean.setName(super.readString(c, "name"));
        bean.setTradeObjectId(super.readString(c, "trade_object_id"));
        bean.setVisible(super.readBoolean(c, "visible"));
        return bean;
    }

    protected ContentValues toContentValues(HallDto bean) {
        ContentValues cv = new ContentValues();
        // The id is put even when null; SQLite assigns a key for a NULL INTEGER PRIMARY KEY on
        // insert.
        cv.put("_id", bean.getId());
        cv.put("name", bean.getName());
        cv.put("trade_object_id", bean.getTradeObjectId());
        // The visibility flag goes in through ContentValues' Boolean put and is read back with
        // readBoolean.
        cv.put("visible", bean.isVisible());
        return cv;
    }

    @Override
    protected ContentValues toContentValues(Object bean) {
        return toContentValues((HallDto) bean);
    }

    @Override
    protected Object fromCursor(Cursor c) {
        return readHall(c);
    }

    public List<HallDto> findByTradeObjectId(String tradeObjectId) {
        // Returns null rather than an empty list when there is no helper, so callers must handle
        // both.
        if (getHelper() != null) {
            return readAll(getHelper().getReadableDatabase().query(getTableName(), null,
                    String.format("%s = ?", "trade_object_id"),
                    new String[] {tradeObjectId},
                    null, null, null));
        }
        return null;
    }

}
