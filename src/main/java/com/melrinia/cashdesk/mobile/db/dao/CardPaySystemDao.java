/*
 * Stores card payment systems in a SQLite table, one row per system, each holding a numeric type
 * code, a settings string, an organization id and a default flag. Every lookup first calls
 * loadCache, which reads all rows through queryAll and readAll, and then filters the list in
 * memory. findDefault and findPrimary each pick at most one system from that list. The two
 * connection checks build on findDefault and parse its settings as dataphone settings. Rows and
 * objects are converted by readCardPaySystem and the typed toContentValues, which the base class
 * reaches through fromCursor and the Object overload.
 */
package com.melrinia.cashdesk.mobile.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.melrinia.cashdesk.mobile.card_payment.dataphone.DataphoneConnectionType;
import com.melrinia.cashdesk.mobile.models.CardPaySystem;
import com.melrinia.cashdesk.mobile.models.CardPaySystemType;
import com.melrinia.cashdesk.mobile.models.DataphoneSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardPaySystemDao extends AppDao {

    /**
     * Reads every row on each call and returns only the list. The finally block closes the cursor
     * even when reading throws.
     */
    public List<CardPaySystem> loadCache() {
        Cursor cursor = null;
        try {
            cursor = queryAll();
            return readAll(cursor);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Возвращает эквайринг по умолчанию
     *
     * @return Платёжная система
     */
    public CardPaySystem findDefault() {
        List<CardPaySystem> list = loadCache();

        // Если всего один эквайринг определен, то вернем его.
        if (list.size() == 1) {
            return list.get(0);
        }

        // Найдем эквайринг по умолчанию.
        for (CardPaySystem cardPaySystem : list) {
            if (cardPaySystem.isDefault()) {
                return cardPaySystem;
            }
        }

        return null;
    }

    /**
     * Возвращает основной эквайринг
     *
     * @return Платёжная система
     */
    public CardPaySystem findPrimary() {
        // A system flagged default is returned at once. Otherwise only systems whose type is not
        // NONE are collected. For example, [NONE, DATAPHONE] with no flag gives DATAPHONE, and two
        // non-NONE systems give null. Unlike findDefault, a lone NONE system without the flag
        // yields null here.
        List<CardPaySystem> list = loadCache();
        List<CardPaySystem> primarySystems = new ArrayList<>();
        for (CardPaySystem cardPaySystem : list) {
            if (cardPaySystem.isDefault()) {
                return cardPaySystem;
            } else if (cardPaySystem.getType() != CardPaySystemType.NONE) {
                primarySystems.add(cardPaySystem);
            }
        }
        CardPaySystem primary;
        if (primarySystems.size() == 1) {
            primary = primarySystems.get(0);
        } else {
            primary = null;
        }
        return primary;
    }

    /**
     * Проверяет наличие платежной системы с типом
     */
    public boolean hasType(CardPaySystemType type) {
        List<CardPaySystem> list = loadCache();
        for (CardPaySystem cardPaymentSystem : list) {
            // Returns true on the first match, and false for an empty table.
            if (cardPaymentSystem.getType().equals(type))
                return true;
        }
        return false;
    }

    /**
     * Проверяет, что используется подключение дататфона через AIDL.
     */
    public boolean isAidlConnection() {
        // Because this relies on findDefault, a single system counts even without the default
        // flag. Its settings are parsed as dataphone JSON only when the type is DATAPHONE.
        CardPaySystem defaultCardPaySystem = findDefault();
        if (defaultCardPaySystem != null && defaultCardPaySystem.getType() == CardPaySystemType.DATAPHONE) {
            DataphoneSettings dataphoneSettings = DataphoneSettings.fromJson(defaultCardPaySystem.getSettings());
            return dataphoneSettings.getConnectionType() == DataphoneConnectionType.AIDL;
        }
        return false;
    }

    /**
     * Проверяет, что используется подключение дататфона через AIDL_VTB.
     */
    public boolean isAidlVtbConnection() {
        // Same path as isAidlConnection; only the compared connection type differs.
        CardPaySystem defaultCardPaySystem = findDefault();
        if (defaultCardPaySystem != null && defaultCardPaySystem.getType() == CardPaySystemType.DATAPHONE) {
            DataphoneSettings dataphoneSettings = DataphoneSettings.fromJson(defaultCardPaySystem.getSettings());
            return dataphoneSettings.getConnectionType() == DataphoneConnectionType.AIDL_VTB;
        }
        return false;
    }

    @Override
    protected String getTableName() {
        return "card_ps_table";
    }

    /**
     * Возвращает курсор со всеми записями
     */
    public Cursor getCursor() {
        // Unlike loadCache, this hands back an open cursor, and the caller must close it.
        return queryAll();
    }


    @Override
    protected Map<String, String> getColumns() {
        // These column names must match the strings used in readCardPaySystem and toContentValues.
        // The type is kept as its integer code, and is_default as an integer.
        Map<String, String> map = new HashMap<String, String>();
        map.put("_id", "INTEGER PRIMARY KEY AUTOINCREMENT");
        map.put("type", "INTEGER");
        map.put("settings", "TEXT");
        map.put("organization_id", "TEXT");
        map.put("is_default", "INTEGER");
        return map;
    }

    public CardPaySystem readCardPaySystem(Cursor c) {
        CardPaySystem cardPaySystem = new CardPaySystem();
        cardPaySystem.setId(super.readInt(c, "_id"));
        cardPaySystem.setSettings(super.readString(c, "settings"));
        // The stored integer is mapped back through fromCode, the reverse of writing type.code
        // below.
        cardPaySystem.setType(CardPaySystemType.fromCode(super.readInt(c, "type")));
        cardPaySystem.setOrganizationId(readString(c, "organization_id"));
        cardPaySystem.setDefault(super.readBoolean(c, "is_default"));
        return cardPaySystem;
    }

    protected ContentValues toContentValues(CardPaySystem bean) {
        ContentValues cv = new ContentValues();
        // A null id is left out so that the AUTOINCREMENT key assigns one on insert.
        if (bean.getId() != null)
            cv.put("_id", bean.getId());
        cv.put("settings", bean.getSettings());
        cv.put("type", bean.getType().code);
        cv.put("organization_id", bean.getOrganizationId());
        cv.put("is_default", super.booleanToInt(bean.isDefault()));
        return cv;
    }

    @Override
    protected ContentValues toContentValues(Object bean) {
        return toContentValues((CardPaySystem) bean);
    }

    @Override
    public Object fromCursor(Cursor c) {
        return readCardPaySystem(c);
    }

    public String organizationIdColumn() {
        // Only returns the SQL from getAddColumnSql for the organization_id TEXT column; it does
        // not execute it.
        return getAddColumnSql("organization_id", "TEXT", null);
    }

    public String deleteType4() {
        // Only builds the statement that removes every row with type code 4; nothing is run here.
        return "DELETE FROM " + getTableName() + " WHERE type = 4";
    }

}
