/*
 * Reads and writes NomenclatureDto rows in the nomenclature table and answers catalogue queries:
 * lookup by id, barcode, GTIN or PLU code, the group tree, and filtered search. Most reads pass
 * through queryVisible. It joins trade_object_nomenclature for the current trade object and
 * replaces the selling price with that object's price when one exists. It keeps only non-custom
 * items or items linked to that object, and it applies buildMarkTypeFilter before the caller's own
 * condition. readNomenclature turns such a row into a DTO, and toValues writes the base columns
 * back. Methods that return a Cursor leave closing to the caller; methods that return a list close
 * their cursor themselves.
 */
package com.melrinia.cashdesk.mobile.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import com.melrinia.cashdesk.client.bean.ContractorActivityTypeDto;
import com.melrinia.cashdesk.client.bean.GoodsType;
import com.melrinia.cashdesk.client.bean.MarkTypeDto;
import com.melrinia.cashdesk.client.bean.NomenclatureDto;
import com.melrinia.cashdesk.client.bean.PaymentSubjectDto;
import com.melrinia.cashdesk.client.bean.Permission;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.views.PermissionChecker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.ArrayUtils;

public class NomenclatureDao extends AppDao<NomenclatureDto> {
    @Override
    protected ContentValues toContentValues(NomenclatureDto object) {
        return toValues(object);
    }

    @Override
    public NomenclatureDto fromCursor(Cursor cursor) {
        return readNomenclature(cursor);
    }

    public NomenclatureDao() {
        super();
    }

    public NomenclatureDao(SQLiteOpenHelper helper) {
        super(helper);
    }

    /**
     * Runs a plain query on the table by id without queryVisible, so it finds the row regardless
     * of visibility, trade object link or mark type permissions. Returns null when no row matches.
     */
    public NomenclatureDto findById2(String id) {
        Cursor cursor = null;
        NomenclatureDto nomenclature = null;
        try {
            cursor = getHelper().getReadableDatabase().query(getTableName(), null, Columns.ID + " = ?",
                    new String[]{id}, null, null, null);
            if (cursor.moveToNext()) {
                nomenclature = readNomenclature(cursor);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return nomenclature;
    }

    /**
     * Uses the same join and custom/visibility rules as queryVisible, written out inline without
     * the mark type fragment. An item matches on its own barcode column or on any of its rows in
     * nomenclature_barcodes, so several items can come back. The five arguments fill the
     * placeholders in order: trade object id, custom = 0, visible = 1, then the barcode twice.
     */
    public List<NomenclatureDto> findByBarcode(String barcode) {
        Cursor cursor = null;
        try {
            cursor = getHelper().getReadableDatabase().rawQuery("SELECT *, COALESCE(ton.selling_price, nomenclature.selling_price) as nomenclature_price FROM nomenclature " +
                            "LEFT JOIN trade_object_nomenclature ton ON nomenclature._id = ton.nomenclature_id AND ton.trade_object_id = ? " +
                            "WHERE (custom = ? OR ton.nomenclature_id IS NOT NULL) AND (visible = ? OR visible IS NULL) AND (nomenclature.barcode = ? OR EXISTS (SELECT 1 FROM nomenclature_barcodes nb WHERE nb.nomenclature_id = nomenclature._id AND nb.barcode = ?))",
                    new String[]{App.getInstance().getCurrentTradeObject().getId(), Integer.toString(0), Integer.toString(1), barcode, barcode});
            return readAll(cursor);
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Increments usage inside the UPDATE, so the new count is computed by the database rather than
     * read and rewritten.
     */
    public void incrementUsage(String id) {
        getHelper().getReadableDatabase().execSQL(String.format("UPDATE %s SET %s = (%s + 1) WHERE %s = ?", getTableName(), Columns.USAGE,
                Columns.USAGE, Columns.ID), new String[]{id});
    }

    /**
     * Matches substrings: the GTIN is wrapped in % signs, so "4601" becomes "%4601%" and matches
     * any stored GTIN containing it. A NULL visible column counts as visible here.
     */
    public List<NomenclatureDto> searchByGtin(String gtin) {
        Cursor cursor = null;
        try {
            cursor = queryVisible(String.format("(%s = ? OR %s IS NULL) AND %s LIKE ?", Columns.VISIBLE, Columns.VISIBLE, Columns.GTIN),
                    new String[]{Integer.toString(1), new StringBuilder(gtin).insert(0, '%').append('%').toString()});
            return readAll(cursor);
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Exact match on plu_code among visible items; a NULL visible column again counts as visible.
     */
    public List<NomenclatureDto> findByPluCode(String pluCode) {
        Cursor cursor = null;
        try {
            cursor = queryVisible(String.format("(%s = ? OR %s IS NULL) AND %s = ?", Columns.VISIBLE, Columns.VISIBLE, Columns.PLU_CODE),
                    new String[]{Integer.toString(1), pluCode});
            return readAll(cursor);
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Deletes every row with visible = 0 and notifies observers; rows whose visible column is NULL
     * are kept.
     */
    public void loadCache() {
        getHelper().getReadableDatabase().delete(getTableName(), Columns.VISIBLE + " = ?", new String[] {String.valueOf(0)});
        App.notifyUriChanged(getNotifyUri());
    }

    /**
     * Returns the direct children of parentId, or the top-level rows when parentId is null, with
     * groups first and each part sorted by name. Only rows with visible = 1 qualify, and the
     * caller must close the returned cursor.
     */
    public Cursor getChildrenCursor(String parentId) {
        if (parentId == null) {
            return queryVisible(String.format("%s = ? AND %s is null ORDER BY grouped DESC, name", Columns.VISIBLE, Columns.PARENT_ID),
                    new String[]{Integer.toString(1)});
        }
        return queryVisible(String.format("%s = ? AND %s = ? ORDER BY grouped DESC, name", Columns.VISIBLE, Columns.PARENT_ID),
                new String[]{Integer.toString(1), parentId});
    }

    /**
     * Returns every visible group at any depth, sorted by name.
     */
    public List<NomenclatureDto> getGroupedList() {
        Cursor c = null;
        try {
            c = queryVisible(
                    String.format("%s = ? AND %s = ? ORDER BY grouped DESC, name", Columns.VISIBLE, Columns.GROUPED),
                    new String[]{Integer.toString(1), Integer.toString(1)}
            );
            return readAll(c);
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Same as getGroupedList, but limited to groups with no parent.
     */
    public List<NomenclatureDto> getRootGroups() {
        Cursor c = null;
        try {
            c = queryVisible(
                    String.format("%s = ? AND %s = ? AND %s IS NULL ORDER BY grouped DESC, name", Columns.VISIBLE, Columns.GROUPED, Columns.PARENT_ID),
                    new String[]{Integer.toString(1), Integer.toString(1)}
            );
            return readAll(c);
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Returns null when the item is missing or has no parent, so a top-level item has no root id.
     * Otherwise it climbs parent links until it reaches a row with no parent. Example: item 5 with
     * parent 3, whose parent is 1, which has no parent, returns 1.
     */
    public Long findRootId(Long nomenclatureId) {
        NomenclatureDto nomenclature = findById2(String.valueOf(nomenclatureId));
        if (nomenclature == null || nomenclature.getParentId() == null) {
            return null;
        }
        // Move to the root parent
        nomenclature = findById2(String.valueOf(nomenclature.getParentId()));
        // If a parent id points at a missing row, the climb stops and the last row found is
        // returned. The result is null only when the item's direct parent is missing.
        while (nomenclature != null && nomenclature.getParentId() != null) {
            NomenclatureDto parent = findById2(String.valueOf(nomenclature.getParentId()));
            if (parent == null) {
                break;
            }
            nomenclature = parent;
        }
        return nomenclature == null ? null : nomenclature.getId();
    }

    /**
     * Builds the WHERE clause and its argument list step by step. Each clause appends its
     * arguments in the same order as its placeholders appear in the text, so the two must grow
     * together. Example: parentId "7", filter "milk", sellAlco false and leafsOnly false give
     * "visible = ? AND (name LIKE ? OR ...) AND mark_type <> ?". The arguments are "1", "%milk%"
     * four times, and the alcohol code. The parent clause is skipped because a filter is set.
     */
    public Cursor searchCursor(String parentId, String filter, boolean sellAlco, boolean leafsOnly, boolean sortByUsage) {
        String selection = String.format("%s = ?", Columns.VISIBLE);
        String order = "ORDER BY grouped DESC, name";
        List<String> selectionArgs = new ArrayList<>();
        selectionArgs.add(Integer.toString(1));

        if (sortByUsage) {
            order = "ORDER BY usage DESC, name";
        }

        if (filter != null) {
            filter = "%" + filter + "%";
            String filterClause = String.format("(%s LIKE ? OR %s LIKE ? OR %s LIKE ? OR %s LIKE ?)",
                    Columns.NAME, Columns.BARCODE, Columns.VENDOR_CODE, Columns.PLU_CODE);
            String and = String.format("%s AND %s", selection, filterClause);
            selection = and;
            selectionArgs.add(filter);
            selectionArgs.add(filter);
            selectionArgs.add(filter);
            selectionArgs.add(filter);
        }

        // Disable subgroups on filter
        if (!leafsOnly && (filter == null || filter.isEmpty())) {
            // The filter was already wrapped in % signs above, so an empty filter string also
            // counts as set. The parent clause is added only when filter is null and leafsOnly is
            // false, which lets a search cover all levels.
            String hierarchyClause = "";
            // A null parentId selects the top level with IS NULL, which takes no argument.
            if (parentId == null) {
                hierarchyClause = String.format("%s is null", Columns.PARENT_ID);
            } else {
                hierarchyClause = String.format("%s = ?", Columns.PARENT_ID);
                selectionArgs.add(parentId);
            }
            selection = String.format("%s AND %s", selection, hierarchyClause);
        }

        // Without sellAlco, items whose mark type is the alcohol code are excluded.
        if (!sellAlco) {
            String alcoClause = String.format("%s <> ?", Columns.MARK_TYPE);
            String and = String.format("%s AND %s", selection, alcoClause);
            selection = and;
            selectionArgs.add(Integer.toString(MarkTypeDto.ALCOHOL.getCode()));
        }

        // With leafsOnly, group rows are dropped. The compared value is whatever booleanToInt
        // returns for false, as a string.
        if (leafsOnly) {
            String leafsClause = String.format("%s = ?", Columns.GROUPED);
            String and = String.format("%s AND %s", selection, leafsClause);
            selection = and;
            selectionArgs.add(booleanToInt(false).toString());
        }

        return queryVisible(String.format("%s %s", selection, order), selectionArgs.toArray(new String[0]));
    }

    /**
     * The base query's own placeholders take the current trade object id and "0" for custom, so
     * those two arguments come first and the caller's follow. The caller's selection gets an AND
     * prefix, and its arguments are appended, only when at least one argument is given; every
     * caller in this class passes one. The mark type fragment carries its values inline, so it
     * adds no placeholders.
     */
    public Cursor queryVisible(String selection, String[] selectionArgs) {
        String[] args = new String[]{App.getInstance().getCurrentTradeObject().getId(), Integer.toString(0)};
        if (selection != null && selectionArgs != null && selectionArgs.length > 0) {
            selection = " AND " + selection;
            args = ArrayUtils.addAll(args, selectionArgs);
        }
        return getHelper().getReadableDatabase().rawQuery("SELECT *, COALESCE(ton.selling_price, nomenclature.selling_price) as nomenclature_price FROM nomenclature " +
                        "LEFT JOIN trade_object_nomenclature ton ON nomenclature._id = ton.nomenclature_id AND ton.trade_object_id = ? WHERE (custom = ? OR ton.nomenclature_id IS NOT NULL) "
                        + buildMarkTypeFilter() + (selection != null ? selection : ""),
                args);
    }

    /**
     * Routes the base class's column lookups through queryVisible, so they get the trade object
     * price and the same filters. The condition parameter holds a column name.
     */
    @Override
    protected Cursor queryByColumn(String condition, String value) {
        return queryVisible(String.format("%s = ?", condition), new String[]{value});
    }

    /**
     * Reads the selling price from the nomenclature_price alias, which is the trade object price
     * when set and otherwise the base price. The row should therefore come from queryVisible or
     * findByBarcode.
     */
    public NomenclatureDto readNomenclature(Cursor cursor) {
        NomenclatureDto nomenclatureDto = new NomenclatureDto();
        nomenclatureDto.setId(readLong(cursor, Columns.ID));
        nomenclatureDto.setVendorCode(readString(cursor, Columns.VENDOR_CODE));
        nomenclatureDto.setBarcode(readString(cursor, Columns.BARCODE));
        nomenclatureDto.setName(readString(cursor, Columns.NAME));
        Long id = readLong(cursor, Columns.PARENT_ID);
        // A stored parent id of 0 is treated as no parent; a picture id of 0 is treated the same
        // way below.
        nomenclatureDto.setParentId(id == 0 ? null : id);
        nomenclatureDto.setVatValue(readDecimal(cursor, Columns.VAT_VALUE));
        nomenclatureDto.setPurchasePrice(readDecimal(cursor, Columns.PURCHASE_PRICE));
        nomenclatureDto.setWeighted(readBoolean(cursor, Columns.WEIGHTED));
        nomenclatureDto.setGrouped(readBoolean(cursor, Columns.GROUPED));
        id = readLong(cursor, Columns.PICTURE);
        id = id == 0 ? null : id;
        nomenclatureDto.setPicture(id);
        nomenclatureDto.setVisible(readBoolean(cursor, Columns.VISIBLE));
        nomenclatureDto.setUnitCode(readLong(cursor, Columns.UNIT_CODE));
        nomenclatureDto.setVolume(readDecimal(cursor, Columns.VOLUME));
        // A NULL usage reads as 0.
        nomenclatureDto.setUsage(readInt(cursor, Columns.USAGE) == null ? 0 : readInt(cursor, Columns.USAGE));
        Integer paymentSubject = readInt(cursor, Columns.PAYMENT_SUBJECT);
        // A NULL or 0 payment subject defaults to PRODUCT. toValues writes PRODUCT's code for a
        // null subject, so the value reads back the same.
        if (paymentSubject == null || paymentSubject == 0) {
            nomenclatureDto.setPaymentSubject(PaymentSubjectDto.PRODUCT);
        } else {
            nomenclatureDto.setPaymentSubject(PaymentSubjectDto.fromCode(paymentSubject));
        }
        nomenclatureDto.setAdultsOnly(readBoolean(cursor, Columns.ADULTS));
        nomenclatureDto.setNomenclatureCode(readString(cursor, Columns.NOMENCLATURE_CODE));
        Integer markType = readInt(cursor, Columns.MARK_TYPE);
        // A NULL or 0 mark type becomes UNKNOWN.
        if (markType == null || markType == 0) {
            nomenclatureDto.setMarkType(MarkTypeDto.UNKNOWN);
        } else {
            nomenclatureDto.setMarkType(MarkTypeDto.fromCode(markType));
        }
        nomenclatureDto.setGtin(readString(cursor, Columns.GTIN));
        nomenclatureDto.setExternalCode(readString(cursor, Columns.EXTERNAL_CODE));
        nomenclatureDto.setPluCode(readString(cursor, Columns.PLU_CODE));
        String type = readString(cursor, Columns.CONTRACTOR_ACTIVITY_TYPE);
        // The activity type is stored as text and parsed back with Integer.valueOf, so a
        // non-numeric value throws NumberFormatException.
        nomenclatureDto.setContractorActivityType(type != null ? ContractorActivityTypeDto.fromCode(Integer.valueOf(type)) : null);
        String contractorId = readString(cursor, Columns.CONTRACTOR_ID);
        nomenclatureDto.setContractorId(contractorId != null ? Long.valueOf(contractorId) : null);
        nomenclatureDto.setCustom(readBoolean(cursor, Columns.CUSTOM));
        nomenclatureDto.setSellingPrice(readDecimal(cursor, Columns.NOMENCLATURE_PRICE));
        String goodsTypeStr = readString(cursor, Columns.GOODS_TYPE);
        // Goods type is stored by enum name. NULL reads as DEFAULT, and a name that is not in
        // GoodsType throws from valueOf.
        nomenclatureDto.setType(goodsTypeStr != null ? GoodsType.valueOf(goodsTypeStr) : GoodsType.DEFAULT);
        return nomenclatureDto;
    }

    @Override
    protected Map<String, String> getColumns() {
        Map<String, String> map = new HashMap<>();
        map.put(Columns.ID, "TEXT PRIMARY KEY");
        map.put(Columns.VENDOR_CODE, "TEXT");
        map.put(Columns.BARCODE, "TEXT");
        map.put(Columns.NAME, "TEXT");
        map.put(Columns.PARENT_ID, "TEXT");
        map.put(Columns.VAT_VALUE, "TEXT");
        map.put(Columns.SELLING_PRICE, "TEXT");
        map.put(Columns.PURCHASE_PRICE, "TEXT");
        map.put(Columns.WEIGHTED, "INTEGER");
        map.put(Columns.GROUPED, "INTEGER");
        map.put(Columns.PICTURE, "TEXT");
        map.put(Columns.VISIBLE, "INTEGER");
        map.put(Columns.UNIT_CODE, "TEXT");
        map.put(Columns.VOLUME, "INTEGER");
        map.put(Columns.USAGE, "INTEGER");
        map.put(Columns.PAYMENT_SUBJECT, "INTEGER");
        map.put(Columns.ADULTS, "INTEGER");
        map.put(Columns.NOMENCLATURE_CODE, "TEXT");
        map.put(Columns.MARK_TYPE, "INTEGER");
        map.put(Columns.GTIN, "TEXT");
        map.put(Columns.EXTERNAL_CODE, "TEXT");
        map.put(Columns.PLU_CODE, "TEXT");
        map.put(Columns.CONTRACTOR_ACTIVITY_TYPE, "TEXT");
        map.put(Columns.CONTRACTOR_ID, "TEXT");
        map.put(Columns.CUSTOM, "INTEGER");
        map.put(Columns.GOODS_TYPE, "TEXT");
        return map;
    }

    /**
     * Writes the base selling_price column; per-trade-object prices in trade_object_nomenclature
     * are not written here.
     */
    protected ContentValues toValues(NomenclatureDto nomenclatureDto) {
        ContentValues contentValues = new ContentValues();

        contentValues.put(Columns.ID, nomenclatureDto.getId());
        contentValues.put(Columns.VENDOR_CODE, nomenclatureDto.getVendorCode());
        contentValues.put(Columns.BARCODE, nomenclatureDto.getBarcode());
        contentValues.put(Columns.NAME, nomenclatureDto.getName());
        contentValues.put(Columns.PARENT_ID, nomenclatureDto.getParentId());
        putDecimal(contentValues, Columns.VAT_VALUE, nomenclatureDto.getVatValue());
        putDecimal(contentValues, Columns.SELLING_PRICE, nomenclatureDto.getSellingPrice());
        putDecimal(contentValues, Columns.PURCHASE_PRICE, nomenclatureDto.getPurchasePrice());
        contentValues.put(Columns.WEIGHTED, booleanToInt(nomenclatureDto.getWeighted()));
        contentValues.put(Columns.GROUPED, booleanToInt(nomenclatureDto.getGrouped()));
        contentValues.put(Columns.PICTURE, nomenclatureDto.getPicture());
        contentValues.put(Columns.VISIBLE, booleanToInt(nomenclatureDto.getVisible()));
        contentValues.put(Columns.UNIT_CODE, nomenclatureDto.getUnitCode());
        putDecimal(contentValues, Columns.VOLUME, nomenclatureDto.getVolume());
        if (nomenclatureDto.getPaymentSubject() == null) {
            contentValues.put(Columns.PAYMENT_SUBJECT, PaymentSubjectDto.PRODUCT.getCode());
        } else {
            contentValues.put(Columns.PAYMENT_SUBJECT, nomenclatureDto.getPaymentSubject().getCode());
        }
        contentValues.put(Columns.ADULTS, booleanToInt(nomenclatureDto.getAdultsOnly()));
        contentValues.put(Columns.NOMENCLATURE_CODE, nomenclatureDto.getNomenclatureCode());
        // A null mark type is stored as NULL, which readNomenclature reads back as UNKNOWN.
        contentValues.put(Columns.MARK_TYPE, nomenclatureDto.getMarkType() != null ? nomenclatureDto.getMarkType().getCode() : null);
        contentValues.put(Columns.GTIN, nomenclatureDto.getGtin());
        contentValues.put(Columns.EXTERNAL_CODE, nomenclatureDto.getExternalCode());
        contentValues.put(Columns.PLU_CODE, nomenclatureDto.getPluCode());
        contentValues.put(Columns.CONTRACTOR_ACTIVITY_TYPE, nomenclatureDto.getContractorActivityType() != null ?
                nomenclatureDto.getContractorActivityType().getCode() : null);
        contentValues.put(Columns.CONTRACTOR_ID, nomenclatureDto.getContractorId());
        contentValues.put(Columns.USAGE, nomenclatureDto.getUsage());
        contentValues.put(Columns.CUSTOM, nomenclatureDto.isCustom());
        // A null goods type is saved under DEFAULT's name.
        contentValues.put(Columns.GOODS_TYPE, (nomenclatureDto.getType() != null ? nomenclatureDto.getType() : GoodsType.DEFAULT).name());
        return contentValues;
    }

    /**
     * Returns a fragment starting with " AND " that limits mark types to those the user may sell:
     * UNKNOWN always, ALCOHOL with EGAIS_SELL, and TOBACCO and SHOES with GTIN. The codes are
     * written into the SQL text, so the fragment adds no placeholders. Permissions are checked on
     * each call, so every new query follows the current rights.
     */
    public String buildMarkTypeFilter() {

        StringBuilder filter = new StringBuilder();
        filter.append(" AND (");
        filter.append(Columns.MARK_TYPE).append(" = ").append(MarkTypeDto.UNKNOWN.getCode());
        if (PermissionChecker.isAllowed(Permission.EGAIS_SELL)) {
            filter.append(" OR ").append(Columns.MARK_TYPE).append(" = ").append(MarkTypeDto.ALCOHOL.getCode());
        }
        if (PermissionChecker.isAllowed(Permission.GTIN)) {
            filter.append(" OR ").append(Columns.MARK_TYPE).append(" = ").append(MarkTypeDto.TOBACCO.getCode());
            filter.append(" OR ").append(Columns.MARK_TYPE).append(" = ").append(MarkTypeDto.SHOES.getCode());
        }
        filter.append(")");
        // Без права на агентские чеки скрыть номенклатуру с контрагентом
        if (PermissionChecker.isDenied(Permission.RECEIPTS_AGENTS)) {
            filter.append(" AND ").append(Columns.CONTRACTOR_ID).append(" IS NULL");
        }
        return filter.toString();
    }

    /**
     * Only builds the statement, which sets usage to 1 on every row; the caller must execute it.
     */
    public String resetUsage() {
        return String.format("UPDATE %s SET %s = 1 ;", getTableName(), Columns.USAGE);
    }

    /**
     * Column names as stored in SQLite. The string values, not the constant names, are what the
     * schema uses; for example, VAT_VALUE is stored as vat_id.
     */
    public static class Columns {
        public final static String ID = "_id";
        public final static String VENDOR_CODE = "vendor_code";
        public final static String BARCODE = "barcode";
        public final static String NAME = "name";
        public final static String PARENT_ID = "parent_id";
        public final static String VAT_VALUE = "vat_id";
        public final static String SELLING_PRICE = "selling_price";
        public final static String PURCHASE_PRICE = "purchase_price";
        public final static String WEIGHTED = "weighted";
        public final static String GROUPED = "grouped";
        public final static String PICTURE = "picture";
        public final static String VISIBLE = "visible";
        public final static String UNIT_CODE = "unit_code";
        public final static String VOLUME = "volume";
        public final static String USAGE = "usage";
        public final static String PAYMENT_SUBJECT = "payment_subject";
        public static final String ADULTS = "adult";
        public static final String NOMENCLATURE_CODE = "nomenclature_code";
        public static final String MARK_TYPE = "mark_type";
        public static final String GTIN = "gtin";
        public static final String EXTERNAL_CODE = "external_code";
        public static final String PLU_CODE = "plu_code";
        public static final String CONTRACTOR_ACTIVITY_TYPE = "contractor_activity_type";
        public static final String CONTRACTOR_ID = "contractor_id";
        public final static String CUSTOM = "custom";
        //алиас для замены поля nomenclature.selling_price при выборке из nomenclature
        public final static String NOMENCLATURE_PRICE = "nomenclature_price";
        public static final String GOODS_TYPE = "goods_type";
    }

    @Override
    protected String getTableName() {
        return "nomenclature";
    }
}
