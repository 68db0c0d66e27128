/*
 * Keeps user-to-trade-object pairs in the main database helper, with no cache, and looks them up
 * in both directions. Inserts go through BaseDao.insert. The deletes here announce the table's URI
 * only when rows were removed. One query joins the links with the trade_objects table to list a
 * user's trade objects within an organization.
 */
package com.melrinia.cashdesk.mobile.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melrinia.cashdesk.mobile.application.App;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Таблица связывает пользователей с магазинами
 */
public class UserTradeObjectLinkDao extends BaseDao<UserTradeObjectLink> {
    @Override
    protected ContentValues toContentValues(UserTradeObjectLink item) {
        ContentValues values = new ContentValues();
        // A null id puts SQL NULL into the INTEGER PRIMARY KEY AUTOINCREMENT column, so SQLite
        // assigns the next key.
        values.put("_id", item.getId());
        values.put("user_id", item.getUserId());
        values.put("trade_object_id", item.getTradeObjectId());
        return values;
    }

    @Override
    public UserTradeObjectLink fromCursor(Cursor cursor) {
        return readLink(cursor);
    }

    public Cursor queryTradeObjectsForUser(Long userId, String organizationId) {
        SQLiteDatabase db = getHelper().getReadableDatabase();
        // Joins on trade_objects._id = trade_object_id and returns that table's _id, name, address
        // and tax_system_mask ordered by name; the caller closes the cursor.
        return db.rawQuery("SELECT trade_objects._id, name, address, tax_system_mask FROM trade_objects,user_trade_object_link WHERE trade_objects._id=trade_object_id AND user_id=? AND organization_id=? ORDER BY name", new String[]{String.valueOf(userId), organizationId});
    }

    @Override
    protected Map<String, String> getColumns() {
        // An anonymous HashMap subclass filled in its initializer; the column order of the CREATE
        // statement follows its iteration order.
        return new HashMap<String, String>() {{
            put("_id", "INTEGER PRIMARY KEY AUTOINCREMENT");
            put("user_id", "TEXT");
            put("trade_object_id", "TEXT");
        }};
    }

    public UserTradeObjectLink readLink(Cursor cursor) {
        UserTradeObjectLink link = new UserTradeObjectLink();
        // The cursor must contain _id: readInt returns null for a missing column, and toString
        // would then throw a NullPointerException.
        link.setId(readInt(cursor, "_id").toString());
        link.setUserId(readString(cursor, "user_id"));
        link.setTradeObjectId(readString(cursor, "trade_object_id"));
        return link;
    }

    /**
     * Inserts without checking for an existing pair, so the same pair can be stored twice; hasLink
     * tells whether a pair exists.
     */
    public void insertLink(String userId, String tradeObjectId) {
        UserTradeObjectLink link = new UserTradeObjectLink();
        link.setUserId(userId);
        link.setTradeObjectId(tradeObjectId);
        insert(link);
    }

    @Override
    protected String getTableName() {
        return "user_trade_object_link";
    }

    /**
     * Zero matches is not an error here, unlike in deleteById; the change URI is announced only
     * when something was removed.
     */
    public void deleteByUserId(Long userId) {
        SQLiteDatabase db = getHelper().getWritableDatabase();
        String where = String.format("%s = ?", "user_id");
        String[] whereArgs = {String.valueOf(userId)};
        long updateCount = db.delete(getTableName(), where, whereArgs);
        if (updateCount > 0) {
            App.notifyUriChanged(getNotifyUri());
        }
    }

    /**
     * Removes every row for this exact pair, duplicates included.
     */
    public void deleteByUserAndTradeObject(String userId, String tradeObjectId) {
        SQLiteDatabase db = getHelper().getWritableDatabase();
        String where = String.format("%s = ? AND %s = ?", "user_id", "trade_object_id");
        String[] whereArgs = {userId, tradeObjectId};
        long updateCount = db.delete(getTableName(), where, whereArgs);
        if (updateCount > 0) {
            App.notifyUriChanged(getNotifyUri());
        }
    }

    /**
     * Reads trade_object_id from every link of the user; the Set collapses duplicate pairs into
     * one id.
     */
    public Set<String> getTradeObjectIdsByUser(String userId) {
        Set<String> tradeObjectIds = new HashSet<String>();
        Cursor cursor = null;
        try {
            cursor = queryByColumn("user_id", userId);
            while (cursor.moveToNext()) {
                String id = cursor.getString(cursor.getColumnIndex("trade_object_id"));
                tradeObjectIds.add(id);
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return tradeObjectIds;
    }

    /**
     * userId must parse as a number, since Long.valueOf otherwise throws NumberFormatException.
     * Only trade objects that also match the organization are returned.
     */
    public Set<String> getTradeObjectIdsByUserAndOrg(String userId, String organizationId) {
        Set<String> tradeObjectIds = new HashSet<String>();
        Cursor cursor = null;
        try {
            cursor = queryTradeObjectsForUser(Long.valueOf(userId), organizationId);
            while (cursor.moveToNext()) {
                String id = cursor.getString(cursor.getColumnIndex("_id"));
                tradeObjectIds.add(id);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return tradeObjectIds;
    }

    /**
     * True when at least one row holds both ids.
     */
    public boolean hasLink(String userId, String tradeObjectId) {
        Cursor cursor = null;
        try {
            String where = String.format("%s = ? AND %s = ?", "user_id", "trade_object_id");
            String[] whereArgs = {userId, tradeObjectId};
            cursor = queryWhere(where, whereArgs);
            return cursor.getCount() > 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Mirror of getTradeObjectIdsByUser: collects user_id for every link to the trade object.
     */
    public Set<String> getUserIdsByTradeObject(String tradeObjectId) {
        Set<String> userIds = new HashSet<String>();
        Cursor cursor = null;
        try {
            cursor = queryByColumn("trade_object_id", tradeObjectId);
            while (cursor.moveToNext()) {
                String id = cursor.getString(cursor.getColumnIndex("user_id"));
                userIds.add(id);
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return userIds;
    }
}
