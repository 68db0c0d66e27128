/*
 * Stores bookings, one row each, with the place, client, creator, party size, visibility and start
 * and end times. It answers two time questions for a place: which bookings start or end inside a
 * period, and whether a slot overlaps any booking. Both queries return early when no helper is
 * set: the list query gives null and the slot check gives false.
 */
package com.melrinia.cashdesk.mobile.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.melrinia.cashdesk.client.bean.BookingDto;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookingDao extends AppDao<BookingDto> {
    @Override
    protected BookingDto fromCursor(Cursor cursor) {
        return readBooking(cursor);
    }

    /**
     * Takes AppDao's default, which is App's trade-object database with the cache off.
     */
    public BookingDao() {
    }

    public BookingDao(SQLiteOpenHelper helper) {
        super(helper);
    }

    @Override
    protected Map<String, String> getColumns() {
        Map<String, String> columns = new HashMap<String, String>();
        columns.put("_id", "INTEGER PRIMARY KEY");
        columns.put("place_id", "INTEGER");
        columns.put("client_name", "TEXT");
        columns.put("client_phone", "TEXT");
        columns.put("creator", "TEXT");
        columns.put("persons", "INTEGER");
        columns.put("visible", "INTEGER");
        columns.put("start_time", "INTEGER");
        columns.put("end_time", "INTEGER");
        return columns;
    }

    /**
     * Integer columns come back boxed and are null only when the cursor lacks the column; visible
     * reads as true only for a stored 1.
     */
    protected BookingDto readBooking(Cursor cursor) {
        BookingDto element = new BookingDto();
        element.setId(readLong(cursor, "_id"));
        element.setPlaceId(readLong(cursor, "place_id"));
        element.setCreator(readString(cursor, "creator"));
        element.setClientName(readString(cursor, "client_name"));
        element.setClientPhone(readString(cursor, "client_phone"));
        element.setPersons(readInt(cursor, "persons"));
        element.setVisible(readBoolean(cursor, "visible"));
        element.setStartTime(readLong(cursor, "start_time"));
        element.setEndTime(readLong(cursor, "end_time"));
        return element;
    }

    @Override
    protected ContentValues toContentValues(BookingDto dto) {
        ContentValues values = new ContentValues();
        values.put("_id", dto.getId());
        values.put("place_id", dto.getPlaceId());
        values.put("client_name", dto.getClientName());
        values.put("client_phone", dto.getClientPhone());
        values.put("creator", dto.getCreator());
        values.put("persons", dto.getPersons());
        // The platform stores a Boolean as 1 or 0, which readBoolean turns back into true or
        // false.
        values.put("visible", dto.isVisible());
        values.put("start_time", dto.getStartTime());
        values.put("end_time", dto.getEndTime());
        return values;
    }

    public List<BookingDto> findBookingsInPeriod(Long placeId, Long startTime, Long endTime) {
        if (getHelper() == null) {
            return null;
        }
        SQLiteDatabase db = getHelper().getReadableDatabase();
        // Matches a booking at the place whose start, or whose end, falls in the half-open range
        // [startTime, endTime). For the range 100..200, a booking 150..250 matches by its start,
        // 50..150 matches by its end, and 200..300 does not match.
        String where = String.format("%s = ? AND ((%s >= ? AND %s < ?) OR (%s >= ? AND %s < ?))",
                "place_id", "start_time", "start_time", "end_time", "end_time");
        // The argument strings are compared as numbers against the INTEGER time columns, because
        // SQLite applies the column's numeric affinity to them.
        String[] whereArgs = new String[] {String.valueOf(placeId), String.valueOf(startTime), String.valueOf(endTime),
                String.valueOf(startTime), String.valueOf(endTime)};
        Cursor cursor = db.query(getTableName(), null, where, whereArgs, null, null, null);
        try {
            return readAll(cursor);
        } finally {
            cursor.close();
        }
    }

    /**
     * Free when no booking at the place overlaps (startTime, endTime).
     * Touching edges do not conflict: slot 10..20 is free beside a booking 20..30. Without a
     * helper the result is false.
     */
    public boolean isSlotFree(Long startTime, Long endTime, Long placeId) {
        boolean result = false;
        if (getHelper() == null) {
            return result;
        }
        SQLiteDatabase db = getHelper().getReadableDatabase();
        // A booking conflicts when it starts before the slot ends and ends after the slot starts.
        // For slot 10..20 and booking 15..25, 15 < 20 and 25 > 10, so the slot is not free.
        String where = String.format("%s = ? AND %s < ? AND %s > ?",
                "place_id", "start_time", "end_time");
        String[] whereArgs = new String[] {String.valueOf(placeId), String.valueOf(endTime),
                String.valueOf(startTime)};
        Cursor cursor = db.query(getTableName(), null, where, whereArgs, null, null, null);
        try {
            // The slot is free exactly when no row matches. No _id is excluded, so a stored
            // booking checked against its own times finds itself.
            result = !cursor.moveToNext();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    @Override
    protected String getTableName() {
        return "booking";
    }
}
