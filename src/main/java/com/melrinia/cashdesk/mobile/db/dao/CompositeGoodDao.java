/*
 * Persists composite-good links, where each row ties a nomenclature id to a parent id together
 * with a composite type name and a quantity. Lookups build parameterized WHERE clauses, pass them
 * to queryWhere, turn each row into a bean with readCompositeGood, and close the cursor in
 * finally. The composite_type column holds the enum constant name, so modifier queries bind
 * CompositeType.MODIFIER.name(). deleteByParent writes through the writable database directly and
 * then notifies the table's URI so observers can reload.
 */
package com.melrinia.cashdesk.mobile.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.melrinia.cashdesk.client.bean.CompositeGood;
import com.melrinia.cashdesk.client.bean.CompositeType;
import com.melrinia.cashdesk.client.bean.ReceiptItemDtoStatus;
import com.melrinia.cashdesk.mobile.application.App;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompositeGoodDao extends AppDao {

    public CompositeGoodDao() {
        super();
    }

    public CompositeGoodDao(SQLiteOpenHelper dbHelper) {
        super(dbHelper);
    }

    @Override
    protected String getTableName() {
        return "composite_goods";
    }

    public CompositeGood findByParentAndNomenclature(Long parentId, Long nomenclatureId) {
        CompositeGood item = null;
        Cursor cursor = null;
        try {
            // Expands to "parent_id = ? AND nomenclature_id = ?", and both ids are bound as
            // strings in that order.
            String selection = String.format(
                    "%s = ? AND %s = ?",
                    "parent_id", "nomenclature_id"
            );
            String[] selectionArgs = new String[]{
                    String.valueOf(parentId),
                    String.valueOf(nomenclatureId)
            };
            cursor = queryWhere(selection, selectionArgs);
            // Only the first matching row is read. If nothing matches, null is returned.
            if (cursor.moveToNext()) {
                item = readCompositeGood(cursor);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return item;
    }

    public List<CompositeGood> findModifiersByParent(Long parentId) {
        Cursor cursor = null;
        try {
            String where = String.format(
                    "%s = ? AND %s = ?",
                    "parent_id", "composite_type"
            );
            String[] params = new String[]{
                    String.valueOf(parentId),
                    CompositeType.MODIFIER.name()
            };
            cursor = queryWhere(where, params);
            return readAll(cursor);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public List<CompositeGood> findAvailableModifiers(Long parentId, Long receiptItemId) {
        Cursor cursor = null;
        try {
            // Исключаем модификаторы, уже открытые в позиции чека
            String where = String.format(
                    "%s = ? AND %s = ? AND %s NOT IN" +
                            " (SELECT %s FROM receipt_item WHERE receipt_item.parent_id = ? AND receipt_item.status = ?)",
                    "parent_id", "composite_type", "nomenclature_id",
                    "nomenclature_id"
            );
            // Arguments bind in placeholder order: the parent id and MODIFIER for the outer
            // filter, then the receipt item id and the OPEN status code for the subquery. For
            // example, if parent 5 has modifiers X and Y and receipt item 12 already has an open
            // child for X, only Y is returned.
            String[] params = new String[]{
                    String.valueOf(parentId),
                    CompositeType.MODIFIER.name(),
                    String.valueOf(receiptItemId),
                    String.valueOf(ReceiptItemDtoStatus.OPEN.getCode())
            };
            cursor = queryWhere(where, params);
            return readAll(cursor);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public void deleteByParent(Long parentId) {
        SQLiteDatabase db = getHelper().getWritableDatabase();
        String where = String.format("%s = ?", "parent_id");
        String[] params = new String[]{String.valueOf(parentId)};
        // Removes every row of that parent; deleting zero rows is not treated as an error here.
        db.delete(getTableName(), where, params);
        App.notifyUriChanged(getNotifyUri());
    }

    @Override
    protected Map<String, String> getColumns() {
        // No _id column is declared, and quantity is kept as TEXT through putDecimal and
        // readDecimal.
        Map<String, String> map = new HashMap<String, String>();
        map.put("nomenclature_id", "TEXT");
        map.put("parent_id", "TEXT");
        map.put("composite_type", "TEXT");
        map.put("quantity", "TEXT");
        return map;
    }

    public CompositeGood readCompositeGood(Cursor c) {
        CompositeGood bean = new CompositeGood();
        bean.setNomenclatureId(super.readLong(c, "nomenclature_id"));
        bean.setParentId(super.readLong(c, "parent_id"));
        // valueOf needs the stored text to be exactly a CompositeType constant name, otherwise it
        // throws IllegalArgumentException. Renaming a constant therefore breaks reading rows
        // already written by toContentValues.
        bean.setCompositeType(CompositeType.valueOf(super.readString(c, "composite_type")));
        bean.setQuantity(super.readDecimal(c, "quantity"));
        return bean;
    }

    protected ContentValues toContentValues(CompositeGood bean) {
        ContentValues cv = new ContentValues();
        cv.put("nomenclature_id", bean.getNomenclatureId());
        cv.put("parent_id", bean.getParentId());
        cv.put("composite_type", bean.getCompositeType().name());
        super.putDecimal(cv, "quantity", bean.getQuantity());
        return cv;
    }

    @Override
    protected ContentValues toContentValues(Object bean) {
        return toContentValues((CompositeGood) bean);
    }

    @Override
    public Object fromCursor(Cursor c) {
        return readCompositeGood(c);
    }

}
