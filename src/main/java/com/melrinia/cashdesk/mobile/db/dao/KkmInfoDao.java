/*
 * Stores KkmInfoDto records in the kkm_info table, one row per device, with the device profile
 * kept as JSON text. Writes go through buildValues, and reads go through readKkmInfo, which also
 * converts ATOL profiles whose settings are XML into JSON as they are read. At most one row is
 * meant to carry is_default = 1: setDefault clears the flag on every row before setting it on one,
 * and loadCache returns that row. The remaining checks load every row and test model, vendor or
 * profile kkt type in memory.
 */
package com.melrinia.cashdesk.mobile.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import com.atol.drivers.fptr.settings.DeviceSettings;
import com.melrinia.cashdesk.client.bean.KkmInfoDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.kkt.bean.KktProfile;
import com.melrinia.cashdesk.mobile.kkt.bean.KktType;
import com.melrinia.cashdesk.mobile.kkt.atol.AtolKktDriver;
import com.melrinia.cashdesk.mobile.util.Logger2;
import com.melrinia.cashdesk.mobile.json.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KkmInfoDao extends AppDao<KkmInfoDto> {

    @Override
    protected ContentValues toContentValues(KkmInfoDto object) {
        return buildValues(object);
    }

    @Override
    public KkmInfoDto fromCursor(Cursor cursor) {
        return readKkmInfo(cursor);
    }

    /**
     * Routes the base insert entry point through insertKkmInfo, so an insert with an id already in
     * the table removes the old row instead of conflicting on the primary key.
     */
    @Override
    public long insert(KkmInfoDto object) {
        return insertKkmInfo(object);
    }

    public KkmInfoDao() {
        super();
    }

    public KkmInfoDao(SQLiteOpenHelper helper) {
        super(helper);
    }

    /**
     * Returns the device whose is_default column is 1, or null when no row is flagged. If several
     * rows were flagged, only the first row the cursor yields is used.
     */
    public KkmInfoDto loadCache() {
        Cursor cursor = null;
        KkmInfoDto defaultInfo = null;
        try {
            cursor = queryWhere(String.format("%s = ?", Columns.DEFAULT), new String[] {Integer.toString(1)});
            defaultInfo = cursor.moveToNext() ? readKkmInfo(cursor) : null;
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return defaultInfo;
    }

    /**
     * When the dto carries an id, any stored row with that id is deleted before the insert, so ids
     * stay unique; a dto with a null id is inserted directly. It calls super.insert rather than
     * insert, because the override of insert would loop back here.
     */
    public long insertKkmInfo(KkmInfoDto dto) {
        if (dto.getId() != null) {
            // Do replace
            KkmInfoDto found = findById(dto.getId());
            if (found != null) {
                deleteById(found.getId());
            }
        }
        return super.insert(dto);
    }

    /**
     * Loads every row as DTOs and closes the cursor in finally, even if reading throws.
     */
    public List<KkmInfoDto> getAll2() {
        Cursor cursor = null;
        try {
            cursor = queryAll2();
            return readAll(cursor);
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Returns true when every stored device has the fixed model string checked below, which also
     * holds for an empty table. Any other model counts as a real device.
     */
    public boolean hasNoRealDevices() {
        Cursor cursor = null;
        try {
            cursor = queryAll2();
            List<KkmInfoDto> models = readAll(cursor);
            List<KkmInfoDto> filtered = new ArrayList<>();
            for (KkmInfoDto infoDto : models) {
                if (!infoDto.getModel().equals("Фискальный процессинг"))
                    filtered.add(infoDto);
            }
            return filtered.isEmpty();
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Matches a row whose model contains the localized name of KktType.MSPOS and whose vendor
     * equals the fixed vendor string; a null vendor never matches. Each call reloads all rows
     * through getAll2.
     */
    public boolean hasAlfaMspos() {
        List<KkmInfoDto> models = getAll2();
        for (KkmInfoDto infoDto: models) {
            if (infoDto.getModel().contains(App.getInstance().getString(KktType.MSPOS.getNameResId())) &&
                    infoDto.getVendor() != null && infoDto.getVendor().equals("АЛЬФА-ПРОЕКТ"))
                return true;
        }
        return false;
    }

    /**
     * Parses each row's profile JSON into a KktProfile, compares its kkt type by identity, and
     * stops at the first match.
     */
    public boolean hasKktType(KktType kktType) {
        List<KkmInfoDto> models = getAll2();
        for (KkmInfoDto infoDto : models) {
            if (JsonUtils.fromJson(infoDto.getProfile(), KktProfile.class).getKktType() == kktType)
                return true;
        }
        return false;
    }

    @Override
    protected Map<String, String> getColumns() {
        Map<String, String> map = new HashMap<>();
        map.put(Columns.ID, "TEXT PRIMARY KEY");
        map.put(Columns._FISCAL_STORAGE_NUMBER, "TEXT");
        map.put(Columns.KKM_NUMBER, "TEXT");
        map.put(Columns.MODEL, "TEXT");
        map.put(Columns.PROFILE, "TEXT");
        map.put(Columns.REG_NUMBER, "TEXT");
        map.put(Columns.DEFAULT, "INTEGER");
        return map;
    }

    /**
     * Reads the row the cursor is already on without moving it, so the caller positions the cursor
     * first. The profile is normalized by decodeProfile before the dto is returned.
     */
    public KkmInfoDto readKkmInfo(Cursor cursor) {
        KkmInfoDto kkmInfoDto = new KkmInfoDto();
        kkmInfoDto.setId(readString(cursor, Columns.ID));
        kkmInfoDto.setFiscalStorageNumber(readString(cursor, Columns._FISCAL_STORAGE_NUMBER));
        kkmInfoDto.setKkmNumber(readString(cursor, Columns.KKM_NUMBER));
        kkmInfoDto.setModel(readString(cursor, Columns.MODEL));
        kkmInfoDto.setProfile(readString(cursor, Columns.PROFILE));
        kkmInfoDto.setRegNumber(readString(cursor, Columns.REG_NUMBER));
        kkmInfoDto.setDefault(readBoolean(cursor, Columns.DEFAULT));
        decodeProfile(kkmInfoDto);
        return kkmInfoDto;
    }

    // Converts ATOL settings stored as XML into JSON
    public void decodeProfile(KkmInfoDto kkmInfoDto) {
        try {
            KktProfile profile = JsonUtils.fromJson(kkmInfoDto.getProfile(), KktProfile.class);
            // Only ATOL profiles whose settings are not already JSON are converted, so reading a
            // converted profile again leaves it unchanged. The XML is loaded into DeviceSettings,
            // turned into the driver's settings object and serialized back into the profile. Only
            // the dto changes; the stored row keeps its text.
            if (profile.getKktType() == KktType.ATOL && !JsonUtils.isJson(profile.getSettings())) {
                DeviceSettings deviceSettings = new DeviceSettings();
                deviceSettings.fromXML(profile.getSettings());
                profile.setSettings(JsonUtils.toJson(AtolKktDriver.fromDeviceSettings(deviceSettings)));
                kkmInfoDto.setProfile(JsonUtils.toJson(profile));
            }
        } catch (Exception e) {
            // Any failure, such as an unparsable profile, is logged and swallowed, and the dto
            // keeps the profile text as read.
            Logger2.logError(e);
        }
    }

    protected ContentValues buildValues(KkmInfoDto kkmInfoDto) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(Columns.ID, kkmInfoDto.getId());
        contentValues.put(Columns._FISCAL_STORAGE_NUMBER, kkmInfoDto.getFiscalStorageNumber());
        contentValues.put(Columns.KKM_NUMBER, kkmInfoDto.getKkmNumber());
        contentValues.put(Columns.MODEL, kkmInfoDto.getModel());
        contentValues.put(Columns.PROFILE, kkmInfoDto.getProfile());
        contentValues.put(Columns.REG_NUMBER, kkmInfoDto.getRegNumber());
        contentValues.put(Columns.DEFAULT, booleanToInt(kkmInfoDto.isDefault()));
        return contentValues;
    }

    public Cursor queryAll2() {
        return getHelper().getReadableDatabase().query(getTableName(), null, null, null, null, null, null);
    }

    /**
     * Resets is_default to 0 on every row without notifying observers; setDefault runs it first.
     */
    public void clearDefault() {
        getHelper().getReadableDatabase().execSQL(String.format("UPDATE %s SET %s = 0", getTableName(), Columns.DEFAULT));
    }

    /**
     * Clears all flags before setting the one for id, so at most one row ends up flagged; an id
     * that matches no row leaves none flagged. Observers of the notify URI are told only after
     * both updates.
     */
    public void setDefault(String id) {
        clearDefault();
        getHelper().getReadableDatabase().execSQL(String.format("UPDATE %s SET %s = 1 WHERE %s = ?", getTableName(), Columns.DEFAULT, Columns.ID), new String[] {id});
        App.notifyUriChanged(getNotifyUri());
    }

    /**
     * Column names as stored in SQLite. The string values, not the constant names, are what the
     * schema and queries use; for example, KKM_NUMBER is stored as kmm_number.
     */
    public static class Columns {
        public final static String ID = "_id";
        public final static String _FISCAL_STORAGE_NUMBER = "fiscal_storage_number";
        public final static String KKM_NUMBER = "kmm_number";
        public final static String MODEL = "model";
        public final static String PROFILE = "profile";
        public final static String REG_NUMBER = "reg_number";
        public final static String DEFAULT = "is_default";
    }

    @Override
    protected String getTableName() {
        return "kkm_info";
    }
}
