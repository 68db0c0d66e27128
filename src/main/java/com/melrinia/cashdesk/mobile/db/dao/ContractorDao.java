/*
 * Stores contractors keyed by a text id, with the contact fields in TEXT columns and two enum
 * lists packed into integer bit masks. readContractor unpacks each mask by testing bit positions
 * with ByteUtils2. toContentValues packs the lists back by adding one setBit value per type code.
 * Both finders load the whole table through queryAll and readAll and filter in memory on the
 * unpacked lists, so their cost grows with the number of rows.
 */
package com.melrinia.cashdesk.mobile.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import com.melrinia.cashdesk.client.bean.ContractorActivityTypeDto;
import com.melrinia.cashdesk.client.bean.ContractorDto;
import com.melrinia.cashdesk.client.bean.ContractorGroupTypeDto;
import com.melrinia.cashdesk.mobile.util.ByteUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContractorDao extends AppDao {

    public ContractorDao() {
        super();
    }

    public ContractorDao(SQLiteOpenHelper dbHelper) {
        super(dbHelper);
    }

    @Override
    protected String getTableName() {
        return "contractors";
    }

    @Override
    protected Map<String, String> getColumns() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("_id", "TEXT PRIMARY KEY");
        map.put("external_id", "TEXT");
        map.put("external_code", "TEXT");
        map.put("short_name", "TEXT");
        map.put("inn", "TEXT");
        map.put("phone", "TEXT");
        map.put("organization_phone", "TEXT");
        map.put("email", "TEXT");
        map.put("address", "TEXT");
        map.put("group_type_mask", "INTEGER");
        map.put("activity_type_mask", "INTEGER");
        return map;
    }

    protected ContractorDto readContractor(Cursor c) {
        ContractorDto bean = new ContractorDto();
        bean.setId(super.readString(c, "_id"));
        bean.setExternalId(super.readString(c, "external_id"));
        bean.setExternalCode(super.readString(c, "external_code"));
        bean.setShortName(super.readString(c, "short_name"));
        bean.setInn(super.readString(c, "inn"));
        bean.setPhone(super.readString(c, "phone"));
        bean.setOrganizationPhone(super.readString(c, "organization_phone"));
        bean.setEmail(super.readString(c, "email"));
        bean.setAddress(super.readString(c, "address"));
        List<ContractorGroupTypeDto> groupTypes = new ArrayList<ContractorGroupTypeDto>();
        // A NULL mask leaves the list empty, so readContractor always sets non-null lists, which
        // the finders below rely on.
        Integer mask = super.readInt(c, "group_type_mask");
        if (mask != null) {
            // Bit position i is mapped to the type with code i through fromCode. Only positions
            // below the enum's constant count are checked, so higher bits are ignored.
            for (int i = 0; i < ContractorGroupTypeDto.values().length; i++) {
                if (ByteUtils2.testBit(mask, i)) {
                    groupTypes.add(ContractorGroupTypeDto.fromCode(i));
                }
            }
        }
        bean.setGroupTypes(groupTypes);
        List<ContractorActivityTypeDto> activityTypes = new ArrayList<ContractorActivityTypeDto>();
        // The same local is reused for the activity mask after the group list is built.
        mask = super.readInt(c, "activity_type_mask");
        if (mask != null) {
            for (int i = 0; i < ContractorActivityTypeDto.values().length; i++) {
                if (ByteUtils2.testBit(mask, i)) {
                    activityTypes.add(ContractorActivityTypeDto.fromCode(i));
                }
            }
        }
        bean.setActivityTypes(activityTypes);
        return bean;
    }

    protected ContentValues toContentValues(ContractorDto bean) {
        ContentValues cv = new ContentValues();
        cv.put("_id", bean.getId());
        cv.put("external_id", bean.getExternalId());
        cv.put("external_code", bean.getExternalCode());
        cv.put("short_name", bean.getShortName());
        cv.put("inn", bean.getInn());
        cv.put("phone", bean.getPhone());
        cv.put("organization_phone", bean.getOrganizationPhone());
        cv.put("email", bean.getEmail());
        cv.put("address", bean.getAddress());
        // The mask starts as null, and a null or empty list is written as SQL NULL. Reading turns
        // that NULL back into an empty list, so null and empty lists both come back empty.
        Integer mask = null;
        if ((bean.getGroupTypes() != null) && !bean.getGroupTypes().isEmpty()) {
            mask = 0;
            for (ContractorGroupTypeDto item : bean.getGroupTypes()) {
                // setBit values are summed rather than combined with OR, so the list is expected
                // to hold each type at most once.
                mask += ByteUtils2.setBit(0, item.getCode());
            }
            cv.put("group_type_mask", mask);
        } else {
            cv.put("group_type_mask", (String) null);
        }
        if ((bean.getActivityTypes() != null) && !bean.getActivityTypes().isEmpty()) {
            // The mask is reset to 0 so that group bits do not leak into the activity mask.
            mask = 0;
            for (ContractorActivityTypeDto item : bean.getActivityTypes()) {
                mask += ByteUtils2.setBit(0, item.getCode());
            }
            cv.put("activity_type_mask", mask);
        } else {
            cv.put("activity_type_mask", (String) null);
        }
        return cv;
    }

    @Override
    protected ContentValues toContentValues(Object bean) {
        return toContentValues((ContractorDto) bean);
    }

    @Override
    protected Object fromCursor(Cursor c) {
        return readContractor(c);
    }
    /**
     * A contractor is kept only if its group list contains groupType and its activity list
     * contains activityType. The cursor is closed in finally even if reading fails.
     */
    public List<ContractorDto> findByGroupAndActivity(ContractorGroupTypeDto groupType, ContractorActivityTypeDto activityType) {
        Cursor cursor = null;
        try {
            cursor = queryAll();
            List<ContractorDto> list = readAll(cursor);
            List<ContractorDto> result = new ArrayList<ContractorDto>();
            for (ContractorDto c : list) {
                if (c.getGroupTypes().contains(groupType) && c.getActivityTypes().contains(activityType)) {
                    result.add(c);
                }
            }
            return result;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Same whole-table scan as findByGroupAndActivity, but it filters on the group type only.
     */
    public List<ContractorDto> findByGroupType(ContractorGroupTypeDto groupType) {
        Cursor cursor = null;
        try {
            cursor = queryAll();
            List<ContractorDto> list = readAll(cursor);
            List<ContractorDto> result = new ArrayList<ContractorDto>();
            for (ContractorDto c : list) {
                if (c.getGroupTypes().contains(groupType)) {
                    result.add(c);
                }
            }
            return result;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

}
