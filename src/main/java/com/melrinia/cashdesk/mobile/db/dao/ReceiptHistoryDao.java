/*
 * Keeps a per-receipt log of actions in the receipt_history SQLite table. Each row holds the
 * receipt id, the device token, an action type code, a time in epoch milliseconds and a free-text
 * description. addAction and addActionAt build a ReceiptHistoryDto and pass it to the inherited
 * insert. Reads map rows back through readDto, either directly or through readAll, and fromCursor
 * and toContentValues are the hooks the base class uses to map rows and DTOs. queryByReceipt
 * returns a cursor the caller must close, while the list methods close their own.
 */
package com.melrinia.cashdesk.mobile.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.melrinia.cashdesk.client.bean.CardPayAction;
import com.melrinia.cashdesk.client.bean.ReceiptActionType;
import com.melrinia.cashdesk.client.bean.ReceiptHistoryDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.json.JsonUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReceiptHistoryDao extends AppDao {

    public ReceiptHistoryDao() {
        // Uses the application's trade object database as the backing store.
        this(App.getInstance().getTradeObjectDatabase());
    }

    public ReceiptHistoryDao(SQLiteOpenHelper helper) {
        super(helper);
    }

    public void addAction(String receiptId, ReceiptActionType actionType, String actionDescription) {
        Calendar calendar = Calendar.getInstance();
        // Stamps the action with the current wall-clock time in epoch milliseconds.
        addActionAt(receiptId, actionType, actionDescription, calendar.getTimeInMillis());
    }

    public void addActionAt(String receiptId, ReceiptActionType actionType, String actionDescription, Long time) {

        ReceiptHistoryDto receiptHistoryDto = new ReceiptHistoryDto();
        // The receipt id must parse as a long. A null or non-numeric id throws
        // NumberFormatException before anything is written.
        receiptHistoryDto.setReceiptId(Long.valueOf(receiptId));

        // The device token always comes from the application at write time, never from the caller.
        receiptHistoryDto.setDeviceToken(App.getInstance().getDeviceToken());

        receiptHistoryDto.setActionType(actionType);
        receiptHistoryDto.setActionDescription(actionDescription);
        receiptHistoryDto.setActionTime(time);

        insert(receiptHistoryDto);

    }

    public ReceiptHistoryDto findAction(String receiptId, ReceiptActionType actionType) {
        ReceiptHistoryDto receiptHistoryDto = null;
        Cursor cursor = null;
        try {
            // Sorting by action_time DESC and reading only the first row returns the most recent
            // action of the given type. For example, two CARD_ACTION rows at times 1000 and 2000
            // yield the row at 2000.
            cursor = getHelper().getReadableDatabase().query(getTableName(), null, String.format("%s = ? AND %s = ?", "receipt_id", "action_type"), new String[]{receiptId, Integer.toString(actionType.getCode())}, null, null, "action_time DESC");
            // When no row matches, the method returns null.
            if (cursor.moveToNext()) {
                receiptHistoryDto = readDto(cursor);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return receiptHistoryDto;
    }

    /**
     * The card action's description holds CardPayAction as JSON. Returns null when no card action
     * is recorded.
     */
    public CardPayAction findCardPayAction(String receiptId) {
        ReceiptHistoryDto receiptHistoryDto = findAction(receiptId, ReceiptActionType.CARD_ACTION);
        CardPayAction cardPayAction = null;
        if (receiptHistoryDto != null) {
            // The description is parsed as JSON into a CardPayAction.
            cardPayAction = JsonUtils.fromJson(receiptHistoryDto.getActionDescription(), CardPayAction.class);
        }
        return cardPayAction;
    }

    public List<ReceiptHistoryDto> listErrors(String receiptId) {
        SQLiteDatabase db = getHelper().getReadableDatabase();
        // This query has no ORDER BY, so errors come back in whatever order SQLite returns them,
        // not sorted by time.
        Cursor cursor = db.rawQuery("SELECT * FROM receipt_history WHERE receipt_id = ? AND action_type = ?",
                                    new String[]{receiptId, String.valueOf(ReceiptActionType.ERROR.getCode())});
        try {
            return readAll(cursor);
        } finally {
            cursor.close();
        }
    }

    /**
     * Rows come back oldest first. The caller owns the returned cursor and must close it.
     */
    public Cursor queryByReceipt(String receiptId) {
        //noinspection ConstantConditions
        return getHelper().getReadableDatabase()
                          .query(getTableName(), null, String.format("%s = ?", "receipt_id"), new String[]{receiptId}, null, null,
                                 "action_time ASC");
    }

    public void deleteByReceipt(Long receiptId) {
        //noinspection ConstantConditions
        getHelper().getWritableDatabase()
                   .delete(getTableName(), String.format("%s = ?", "receipt_id"), new String[]{String.valueOf(receiptId)});
        // Observers of the notify URI are told after the rows are gone, so lists bound to it can
        // reload.
        App.notifyUriChanged(getNotifyUri());
    }


    public List<ReceiptHistoryDto> listHistory(String receiptId) {
        Cursor cursor = queryByReceipt(receiptId);
        try {
            return readAll(cursor);
        } finally {
            cursor.close();
        }
    }

    @Override
    protected Map<String, String> getColumns() {

        // Maps column names to SQLite type declarations. receipt_id is declared TEXT even though
        // the DTO holds it as a Long.
        return new HashMap<String, String>() {{
            put("_id", "INTEGER PRIMARY KEY AUTOINCREMENT");
            put("receipt_id", "TEXT");
            put("device_token", "TEXT");
            put("action_type", "INTEGER");
            put("action_time", "INTEGER");
            put("action_description", "TEXT");
        }};
    }

    protected ReceiptHistoryDto readDto(Cursor cursor) {
        ReceiptHistoryDto receiptHistoryDto = new ReceiptHistoryDto();

        receiptHistoryDto.setId(readLong(cursor, "_id"));
        receiptHistoryDto.setReceiptId(readLong(cursor, "receipt_id"));
        receiptHistoryDto.setDeviceToken(readString(cursor, "device_token"));
        Integer actionType = readInt(cursor, "action_type");
        if (actionType != null) {
            // A NULL action_type leaves the DTO's action type unset rather than mapping it.
            receiptHistoryDto.setActionType(ReceiptActionType.fromCode(actionType));
        }
        receiptHistoryDto.setActionTime(readLong(cursor, "action_time"));
        receiptHistoryDto.setActionDescription(readString(cursor, "action_description"));

        return receiptHistoryDto;
    }

    protected ContentValues toValues(ReceiptHistoryDto value) {
        ContentValues values = new ContentValues();

        // _id is written only when already set, so new rows get an autoincrement key.
        if (value.getId() != null) {
            values.put("_id", value.getId());
        }

        values.put("receipt_id", value.getReceiptId());
        values.put("device_token", value.getDeviceToken());
        // The action type must be non-null here, or getCode throws NullPointerException.
        values.put("action_type", value.getActionType().getCode());
        values.put("action_time", value.getActionTime());
        values.put("action_description", value.getActionDescription());

        return values;
    }

    @Override
    protected String getTableName() {
        return "receipt_history";
    }

    @Override
    protected ContentValues toContentValues(Object object) {
        return toValues((ReceiptHistoryDto) object);
    }

    @Override
    protected Object fromCursor(Cursor cursor) {
        return readDto(cursor);
    }
}
