/*
 * Persists OrganizationDto records in the organizations table, with seven text columns keyed by
 * _id. toValues and readOrganization map the same seven fields in opposite directions. The
 * no-argument constructor binds the DAO to the application's main database helper.
 */
package com.melrinia.cashdesk.mobile.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import com.melrinia.cashdesk.client.bean.OrganizationDto;
import com.melrinia.cashdesk.mobile.application.App;

import java.util.HashMap;
import java.util.Map;

public class OrganizationDao extends BaseDao<OrganizationDto> {
    @Override
    protected ContentValues toContentValues(OrganizationDto object) {
        return toValues(object);
    }

    @Override
    public OrganizationDto fromCursor(Cursor cursor) {
        return readOrganization(cursor);
    }

    /**
     * Delegates to the helper constructor with the main database from App, so the App instance
     * must already exist when this runs.
     */
    public OrganizationDao() {
        this(App.getInstance().getMainDatabase());
    }

    public OrganizationDao(SQLiteOpenHelper helper) {
        super(false, helper);
    }

    @Override
    protected Map<String, String> getColumns() {
        // Double-brace initialization creates an anonymous HashMap subclass and fills it in its
        // instance initializer; callers only use its entries.
        return new HashMap<String, String>() {{
            put(Columns.ID, "TEXT PRIMARY KEY");
            put(Columns.NAME, "TEXT");
            put(Columns.ADDRESS, "TEXT");
            put(Columns.INN, "TEXT");
            put(Columns.EMAIL, "TEXT");
            put(Columns.KPP, "TEXT");
            put(Columns.PARTNER_KEY, "TEXT");
        }};
    }

    protected ContentValues toValues(OrganizationDto dto) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(Columns.ID, dto.getId());
        contentValues.put(Columns.NAME, dto.getName());
        contentValues.put(Columns.ADDRESS, dto.getAddress());
        contentValues.put(Columns.INN, dto.getInn());
        contentValues.put(Columns.EMAIL, dto.getEmail());
        contentValues.put(Columns.KPP, dto.getKpp());
        contentValues.put(Columns.PARTNER_KEY, dto.getPartnerKey());
        return contentValues;
    }

    /**
     * Reads the row the cursor is already on without moving it, so the caller positions the cursor
     * first.
     */
    public OrganizationDto readOrganization(Cursor cursor) {
        OrganizationDto dto = new OrganizationDto();
        dto.setId(readString(cursor, Columns.ID));
        dto.setName(readString(cursor, Columns.NAME));
        dto.setAddress(readString(cursor, Columns.ADDRESS));
        dto.setInn(readString(cursor, Columns.INN));
        dto.setEmail(readString(cursor, Columns.EMAIL));
        dto.setKpp(readString(cursor, Columns.KPP));
        dto.setPartnerKey(readString(cursor, Columns.PARTNER_KEY));
        return dto;
    }

    /**
     * Column names as stored in SQLite. Several differ from their constant names: NAME is stored
     * as shortName, EMAIL as _email and KPP as _kpp. Queries must therefore use the constants.
     */
    public static class Columns {
        public final static String ID = "_id";
        public final static String NAME = "shortName";
        public final static String ADDRESS = "address";
        public final static String INN = "inn";
        public final static String EMAIL = "_email";
        public final static String KPP = "_kpp";
        public final static String PARTNER_KEY = "partner_key";
    }

    @Override
    public String getTableName() {
        return "organizations";
    }
}
