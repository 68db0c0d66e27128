/*
 * Generic table access over one SQLiteOpenHelper. Subclasses supply the columns, the table name
 * and the two row conversions. This class builds from them the CREATE TABLE text, the queries, the
 * writes and typed cursor reads. Every write announces a change on the table's content URI and
 * then drops the optional cache. With caching on, findById reads from a lazily loaded map of the
 * whole table. Cursors returned by the query methods belong to the caller, who must close them.
 */
package com.melrinia.cashdesk.mobile.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.db.CommonDatabaseHelper;
import com.melrinia.cashdesk.mobile.util.Logger2;
import com.melrinia.cashdesk.mobile.util.MoneyUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Базовый класс для всех таблиц БД.
 * Определяет ключевые поля и методы для каждой таблицы. Каждая таблица содержит поле _id.
 */
public abstract class BaseDao<Type> {

    /**
     * Set once by the constructor; BookingDao checks whether it is null before using it.
     */
    private SQLiteOpenHelper helper;
    private boolean cacheEnabled;
    /**
     * The whole table keyed by the _id text. Null means the table is not loaded yet or the cache
     * was invalidated; the map is only filled when cacheEnabled is true.
     */
    private Map<String, Type> cache;

    BaseDao() {
        this(false, App.getInstance().getMainDatabase());
    }

    BaseDao(boolean cacheEnabled, SQLiteOpenHelper helper) {
        this.cacheEnabled = cacheEnabled;
        this.helper = helper;
    }

    /**
     * Возвращает карту, в которой ключом является имя колонки таблицы,
     * а значением тип данных.
     */
    protected abstract Map<String, String> getColumns();

    /**
     * Конвертирует запись из таблицы во внутренний тип. Используется при чтении/итерации таблицы.
     */
    protected abstract Type fromCursor(Cursor cursor);

    /**
     * Конвертирует внутренний тип во множество ключ-значение, представляющий сопоставление
     * полей таблицы. Используется при записи/обновлении таблицы.
     */
    protected abstract ContentValues toContentValues(Type type);

    /**
     * Возвращает имя таблицы БД
     */
    protected abstract String getTableName();

    /**
     * Returns null when the cursor has no such column, for example when a projection left it out,
     * instead of throwing.
     */
    protected static String readString(Cursor cursor, String column) {
        if (cursor.getColumnIndex(column) == -1) {
            return null;
        }
        return cursor.getString(cursor.getColumnIndex(column));
    }

    /**
     * Чтение массива строк в формате json
     */
    protected static List<String> readStringList(Cursor cursor, String column) {
        String value = readString(cursor, column);

        if (value == null) {
            return null;
        }

        // Malformed JSON is logged and gives null, the same result as a missing column.
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(value);
        } catch (JSONException e) {
            Logger2.logError(e);
        }

        if (jsonArray == null)
            return null;

        List<String> list = new ArrayList<>();
        // Any element whose read throws is logged and skipped, so the list can be shorter than the
        // array.
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                list.add(jsonArray.getString(i));
            } catch (JSONException e) {
                Logger2.logError(e);
            }
        }

        return list;
    }

    /**
     * Inverse of readStringList. A null list stays null and is stored as SQL NULL; a list of a and
     * b becomes ["a","b"].
     */
    protected static String toJsonArray(List<String> list) {
        if (list == null)
            return null;

        JSONArray jsonArray = new JSONArray(list);
        return jsonArray.toString();
    }

    /**
     * Returns null only when the column is absent from the cursor. Otherwise it returns the boxed
     * result of getInt, so a column that is present never yields null here.
     */
    protected static Integer readInt(Cursor cursor, String column) {
        if (cursor.getColumnIndex(column) == -1) {
            return null;
        }
        return cursor.getInt(cursor.getColumnIndex(column));
    }

    /**
     * Follows the same null rule as readInt.
     */
    protected static Long readLong(Cursor cursor, String column) {
        if (cursor.getColumnIndex(column) == -1) {
            return null;
        }
        return cursor.getLong(cursor.getColumnIndex(column));
    }

    protected static BigDecimal readDecimal(Cursor cursor, String column) {
        return MoneyUtils.parseDecimal(readString(cursor, column));
    }

    /**
     * Only a stored 1 counts as true; 0, 2 or a missing column all read as false.
     */
    protected static boolean readBoolean(Cursor cursor, String column) {
        Integer value = readInt(cursor, column);
        boolean result = false;
        if (value != null && value == 1) {
            result = true;
        }

        return result;
    }

    /**
     * Null and false both become 0, so the two cannot be told apart once stored.
     */
    protected static Integer booleanToInt(Boolean val) {
        return val != null && val ? 1 : 0;
    }

    /**
     * Only the value is bound as an argument; the column name is pasted into the SQL, so it must
     * be a real column name.
     */
    protected Cursor queryByColumn(final String column, final String value) {
        SQLiteDatabase db = getHelper().getReadableDatabase();
        String where = String.format("%s = ?", column);
        String[] whereArgs = new String[]{value};
        return db.query(getTableName(), null, where, whereArgs, null, null, null);
    }

    protected SQLiteOpenHelper getHelper() {
        return helper;
    }

    public boolean exists(String id) {
        Cursor cursor = null;
        try {
            cursor = queryByColumn("_id", id);
            return cursor.getCount() > 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Возвращает строку с SQL инструкцией для создания таблицы с набором колонок,
     * возвращаемых <code>getColumns()</code>.
     */
    public String getCreateTableSql() {
        // Every entry is prefixed with a comma and a space, then replaceFirst cuts off the leading
        // one. For example, _id INTEGER PRIMARY KEY and name TEXT on table t give CREATE TABLE t
        // (_id INTEGER PRIMARY KEY, name TEXT);. The column order follows the map's iteration
        // order.
        String where = "";
        Map<String, String> columns = getColumns();
        for (Map.Entry<String, String> entry : columns.entrySet()) {
            String arg = entry.getValue();
            where = String.format("%s, %s %s", where, entry.getKey(), arg);
        }
        // Extra definitions are appended after every column. The leading separator is stripped
        // even when the map is empty and only extras exist.
        if (getExtraDefinitions() != null) {
            where += ", " + getExtraDefinitions();
        }
        where = where.replaceFirst(", ", "");
        return String.format("CREATE TABLE %s (%s);", getTableName(), where);
    }

    /**
     * Возвращает список, пробегая по курсору <code>cursor</code>
     */
    public List<Type> readAll(Cursor cursor) {
        // Reads from the cursor's current position to its end and does not close the cursor. A
        // fresh cursor starts before the first row, so every row is read.
        List<Type> results = new ArrayList<Type>();
        while (cursor.moveToNext()) {
            results.add(fromCursor(cursor));
        }
        return results;
    }

    /**
     * Записывает <code>type</code> в БД. Возвращает идентификатор записи.
     */
    public long insert(Type type) {
        SQLiteDatabase db = getHelper().getWritableDatabase();
        ContentValues values = toContentValues(type);
        // insertOrThrow raises an SQLException instead of returning -1, so the notify and cache
        // reset below run only after a successful insert.
        long rowId = db.insertOrThrow(getTableName(), null, values);
        App.notifyUriChanged(getNotifyUri());
        invalidateCache();
        return rowId;
    }

    /**
     * Обновление данных в таблице. <code>type</code> должен содержать ключ.
     */
    public void update(Type type) {
        SQLiteDatabase db = getHelper().getWritableDatabase();
        ContentValues values = toContentValues(type);
        String where = String.format("%s = ?", "_id");
        // The row is matched by the _id inside the converted values, so type must carry its key.
        // If no row changes, for example because the id is unknown, the method throws.
        String[] whereArgs = {values.getAsString("_id")};
        if (db.update(getTableName(), values, where, whereArgs) <= 0) {
            throw new RuntimeException("Не удалось обновить запись.");
        }
        App.notifyUriChanged(getNotifyUri());
        invalidateCache();
    }

    public void deleteById(String id) {
        SQLiteDatabase db = getHelper().getWritableDatabase();
        String where = String.format("%s = ?", "_id");
        String[] whereArgs = {id};
        long updateCount = db.delete(getTableName(), where, whereArgs);
        // Exactly one row must be removed. An id that matches nothing throws, and so does one that
        // matches several rows.
        if (updateCount != 1) {
            throw new RuntimeException("Не удалось удалить запись.");
        }
        App.notifyUriChanged(getNotifyUri());
        invalidateCache();
    }

    public void deleteAll() {
        SQLiteDatabase db = getHelper().getReadableDatabase();
        db.execSQL(getDeleteAllSql());
        App.notifyUriChanged(getNotifyUri());
        invalidateCache();
    }

    public String getDeleteAllSql() {
        return "delete from " + getTableName();
    }

    public Cursor queryAll() {
        SQLiteDatabase db = getHelper().getReadableDatabase();
        // Rows come back ordered by _id, so getAll lists them in key order.
        return db.query(getTableName(), null, null, null, null, null, "_id");
    }

    public List<Type> getAll() {
        Cursor cursor = queryAll();
        try {
            return readAll(cursor);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Works like queryByColumn but takes a where clause built by the caller; whereArgs fill its ?
     * marks in order.
     */
    protected Cursor queryWhere(String where, String... whereArgs) {
        SQLiteDatabase db = getHelper().getReadableDatabase();
        return db.query(getTableName(), null, where, whereArgs, null, null, null);
    }

    public Type findById(String id) {
        // With caching on, the first lookup loads the whole table and later lookups never touch
        // the database until a write through this same instance invalidates the cache. Writes
        // through other DAO instances do not reset this instance's cache. An unknown id gives null
        // on either path.
        if (cacheEnabled) {
            loadCache();
            return cache.get(id);
        }
        Cursor cursor = null;
        try {
            cursor = queryByColumn("_id", id);
            if (cursor.moveToNext()) {
                return fromCursor(cursor);
            }
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void loadCache() {
        if (cache != null) return;

        Cursor cursor = null;
        try {
            cursor = queryAll();
            // The map is built locally and published only after the whole table is read, so an
            // exception partway leaves cache null and the next lookup retries.
            Map<String, Type> cache = new TreeMap<String, Type>();
            while (cursor.moveToNext()) {
                Type type = fromCursor(cursor);
                // Keys are the _id read as text, so a stored 42 becomes the key "42", and findById
                // must receive the id in that form.
                String id = readString(cursor, "_id");
                cache.put(id, type);
            }
            this.cache = cache;

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    protected void invalidateCache() {
        if (cacheEnabled) {
            cache = null;
        }
    }

    /**
     * Обновляет запись с тем же _id, иначе вставляет новую.
     */
    public void save(Type type) {
        // An upsert by _id: a null key or a key not yet in the table inserts, and an existing key
        // updates. toContentValues runs here and again inside insert or update.
        String id = toContentValues(type).getAsString("_id");
        if (id != null && exists(id)) {
            update(type);
        } else {
            insert(type);
        }
    }

    /**
     * Сбрасывает кэш, чтобы следующее чтение взяло записи из таблицы заново.
     */
    public Runnable reload() {
        // Calling reload only hands back the action; the cache is dropped when the returned
        // Runnable runs.
        return this::invalidateCache;
    }

    /**
     * Вставляет записи replaceItems, заменяя записи с совпадающим _id.
     * Использовать с осторожностью.
     */
    public void replaceAll(List<Type> replaceItems) {
        // A null list does nothing; an empty list still notifies and resets the cache.
        if (replaceItems == null) {
            return;
        }

        SQLiteDatabase db = getHelper().getWritableDatabase();
        try {
            // All rows go in one transaction. If any replaceOrThrow throws,
            // setTransactionSuccessful is never reached and endTransaction rolls every row back.
            db.beginTransaction();
            for (Type type : replaceItems) {
                ContentValues values = toContentValues(type);
                // SQL REPLACE deletes a row that clashes on _id or another unique column and then
                // inserts the new one. Columns absent from values are therefore not kept from the
                // old row.
                db.replaceOrThrow(getTableName(), null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        App.notifyUriChanged(getNotifyUri());
        invalidateCache();
    }

    public boolean isEmpty() {
        Cursor cursor = null;
        try {
            cursor = queryAll();
            return !cursor.moveToNext();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public int count() {
        Cursor cursor = null;
        try {
            cursor = queryAll();
            return cursor.getCount();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public Uri getNotifyUri() {
        // Appends the table name to the shared prefix, so table booking gets a URI whose path ends
        // in booking.
        String uri = CommonDatabaseHelper.CONTENT_URI + getTableName();
        return Uri.parse(uri);
    }

    /**
     * Returns null by default; a subclass returns extra definitions, which getCreateTableSql
     * appends after the columns.
     */
    protected String getExtraDefinitions() {
        return null;
    }

    /**
     * Stores decimals as text through toString, so the scale survives: 10.50 stays 10.50. Null
     * becomes SQL NULL; readDecimal parses the text back.
     */
    protected void putDecimal(ContentValues values, String column, BigDecimal value) {
        if (value == null) {
            values.putNull(column);
        } else {
            values.put(column, value.toString());
        }
    }

    /**
     * defaultValue goes into the SQL as written, so a text default must carry its own quotes. For
     * example, utm_table, usage, INTEGER and 0 give ALTER TABLE utm_table ADD COLUMN usage INTEGER
     * DEFAULT 0;
     */
    public String getAddColumnSql(String columnName, String columnType, String defaultValue) {
        if (defaultValue != null) {
            return String.format("ALTER TABLE %s ADD COLUMN %s %s DEFAULT %s;", getTableName(), columnName, columnType, defaultValue);
        } else {
            return String.format("ALTER TABLE %s ADD COLUMN %s %s;", getTableName(), columnName, columnType);
        }
    }
}
