/*
 * Stores one fiscal registration result per document id. The response map is kept as JSON text and
 * the fiscal amount as a decimal string. readResult maps a stored 0 in the numeric id and fiscal
 * columns back to null. queryAll returns rows ordered by document_id. deleteByDocumentId requires
 * exactly one row to be removed before it notifies observers and invalidates the base-class cache.
 */
package com.melrinia.cashdesk.mobile.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melrinia.cashdesk.client.bean.fiscal_processing.DocumentRegistrationResult;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.json.JsonUtils;

import java.util.HashMap;
import java.util.Map;

public class DocumentRegistrationResultDao extends AppDao {

    @Override
    protected String getTableName() {
        return "document_registration_result";
    }

    @Override
    protected Map<String, String> getColumns() {
        Map<String, String> map = new HashMap<String, String>();
        // document_id is the primary key without AUTOINCREMENT, so the bean supplies its value.
        map.put("document_id", "INTEGER PRIMARY KEY");
        map.put("response", "TEXT");
        map.put("kkm_id", "INTEGER");
        map.put("fiscal_document", "INTEGER");
        map.put("fiscal_amount", "TEXT");
        map.put("fiscal_time", "INTEGER");
        map.put("fiscal_sign", "INTEGER");
        map.put("fiscal_drive", "INTEGER");
        map.put("is_success", "INTEGER");
        return map;
    }

    protected DocumentRegistrationResult readResult(Cursor c) {
        DocumentRegistrationResult bean = new DocumentRegistrationResult();
        Long documentId = super.readLong(c, "document_id");
        // A stored 0 is read as absent. The same rule repeats for kkm_id, fiscal_document,
        // fiscal_time, fiscal_sign and fiscal_drive; for example, fiscal_sign 0 becomes null.
        // fiscal_amount and is_success do not follow this rule.
        if (documentId == 0) {
            documentId = null;
        }
        bean.setDocumentId(documentId);
        // Parses the response text as a String-to-String map, the reverse of the JSON written in
        // toContentValues.
        bean.setResponse(JsonUtils.fromJsonMap(super.readString(c, "response"), String.class, String.class));
        Long kkmId = super.readLong(c, "kkm_id");
        if (kkmId == 0) {
            kkmId = null;
        }
        bean.setKkmId(kkmId);
        Long fiscalDocument = super.readLong(c, "fiscal_document");
        if (fiscalDocument == 0) {
            fiscalDocument = null;
        }
        bean.setFiscalDocument(fiscalDocument);
        bean.setFiscalAmount(super.readDecimal(c, "fiscal_amount"));
        Long fiscalTime = super.readLong(c, "fiscal_time");
        if (fiscalTime == 0) {
            fiscalTime = null;
        }
        bean.setFiscalTime(fiscalTime);
        Long fiscalSign = super.readLong(c, "fiscal_sign");
        if (fiscalSign == 0) {
            fiscalSign = null;
        }
        bean.setFiscalSign(fiscalSign);
        Long fiscalDrive = super.readLong(c, "fiscal_drive");
        if (fiscalDrive == 0) {
            fiscalDrive = null;
        }
        bean.setFiscalDrive(fiscalDrive);
        bean.setSuccess(super.readBoolean(c, "is_success"));
        return bean;
    }

    protected ContentValues toContentValues(DocumentRegistrationResult bean) {
        ContentValues cv = new ContentValues();
        cv.put("document_id", bean.getDocumentId());
        cv.put("response", JsonUtils.toJson(bean.getResponse()));
        cv.put("kkm_id", bean.getKkmId());
        cv.put("fiscal_document", bean.getFiscalDocument());
        putDecimal(cv, "fiscal_amount", bean.getFiscalAmount());
        cv.put("fiscal_time", bean.getFiscalTime());
        cv.put("fiscal_sign", bean.getFiscalSign());
        cv.put("fiscal_drive", bean.getFiscalDrive());
        cv.put("is_success", super.booleanToInt(bean.isSuccess()));
        return cv;
    }

    @Override
    protected ContentValues toContentValues(Object bean) {
        return toContentValues((DocumentRegistrationResult) bean);
    }

    @Override
    protected Object fromCursor(Cursor c) {
        return readResult(c);
    }

    @Override
    public Cursor queryAll() {
        SQLiteDatabase db = getHelper().getReadableDatabase();
        // Returns all columns, sorted ascending by document_id.
        return db.query(getTableName(), null, null, null, null, null,
                "document_id"
        );
    }

    public void deleteByDocumentId(Long documentId) {
        SQLiteDatabase db = getHelper().getWritableDatabase();
        String where = String.format("%s = ?", "document_id");
        String[] params = new String[] {
                String.valueOf(documentId)
        };
        long result = db.delete(getTableName(), where, params);
        // Throws when no row has that id. The primary key rules out more than one row.
        // Notification and cache invalidation happen only after a successful delete.
        if (result != 1) {
            throw new RuntimeException("Не удалось удалить запись.");
        }
        App.notifyUriChanged(getNotifyUri());
        invalidateCache();
    }

}
