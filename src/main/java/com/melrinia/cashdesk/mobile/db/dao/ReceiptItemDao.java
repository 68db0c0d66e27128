/*
 * Manages receipt line items in the receipt_item table. It adds goods from a nomenclature entry,
 * merging repeat additions into an existing open line when grouping allows, and copies lines to
 * another receipt. It also sums receipt totals with optional rounding down to whole units, and
 * checks agent and contractor attributes across a receipt. Most reads filter to OPEN status
 * through openItemsCursor or openChildrenCursor and map rows with readDto. Items can nest through
 * parent_id, and deleteById also removes direct children. Methods returning a Cursor hand it to
 * the caller to close, while list and sum methods close theirs in finally blocks.
 */
package com.melrinia.cashdesk.mobile.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import com.melrinia.cashdesk.client.bean.CalculationMethodDto;
import com.melrinia.cashdesk.client.bean.ContractorActivityTypeDto;
import com.melrinia.cashdesk.client.bean.ContractorDto;
import com.melrinia.cashdesk.client.bean.DiscountType;
import com.melrinia.cashdesk.client.bean.GoodsType;
import com.melrinia.cashdesk.client.bean.MarkCodeStatus;
import com.melrinia.cashdesk.client.bean.MarkTypeDto;
import com.melrinia.cashdesk.client.bean.NomenclatureDto;
import com.melrinia.cashdesk.client.bean.PaymentSubjectDto;
import com.melrinia.cashdesk.client.bean.ReceiptItemDto;
import com.melrinia.cashdesk.client.bean.ReceiptItemDtoStatus;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.preference.BoolPref;
import com.melrinia.cashdesk.mobile.preference.PreferenceStore;
import com.melrinia.cashdesk.mobile.util.MoneyUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReceiptItemDao extends AppDao<ReceiptItemDto> {

    public ReceiptItemDao() {
        // Uses the application's trade object database as the backing store.
        this(App.getInstance().getTradeObjectDatabase());
    }

    public ReceiptItemDao(SQLiteOpenHelper helper) {
        super(helper);
    }

    /**
     * Adds up getPriceForAll over the receipt's open items, starting from zero, so a receipt
     * without open items sums to 0.
     */
    public BigDecimal sumPriceForAll(String receiptId) {
        Cursor cursor = null;
        try {
            cursor = openItemsCursor(receiptId);
            BigDecimal priceForAll = BigDecimal.ZERO;
            for (ReceiptItemDto item : readAll(cursor)) {
                priceForAll = MoneyUtils.sum(priceForAll, item.getPriceForAll());
            }
            return priceForAll;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Same as sumPriceForAll, but over each item's discounted total. totalRounded and
     * roundingDifference both build on this figure.
     */
    public BigDecimal sumPriceForAllDiscounted(String receiptId) {
        Cursor cursor = null;
        try {
            cursor = openItemsCursor(receiptId);
            BigDecimal priceForAll = BigDecimal.ZERO;
            for (ReceiptItemDto item : readAll(cursor)) {
                priceForAll = MoneyUtils.sum(priceForAll, item.getPriceForAllDiscounted());
            }
            return priceForAll;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public BigDecimal totalRounded(String receiptId) {
        if (PreferenceStore.getBool(BoolPref.RECEIPT_TOTAL_ROUNDING)) {
            // With the RECEIPT_TOTAL_ROUNDING preference on, the discounted sum is floored to
            // whole units through a double. For example, 123.45 becomes 123.0.
            return BigDecimal.valueOf(Math.floor(sumPriceForAllDiscounted(receiptId).doubleValue()));
        }
        return sumPriceForAllDiscounted(receiptId);
    }

    /**
     * Returns the fraction that totalRounded drops, or zero when rounding is off. For example, a
     * discounted sum of 123.45 floors to 123.0, and MoneyUtils.subtract gives the difference 0.45.
     */
    public BigDecimal roundingDifference(String receiptId) {
        if (!PreferenceStore.getBool(BoolPref.RECEIPT_TOTAL_ROUNDING)) {
            return BigDecimal.ZERO;
        }
        BigDecimal cost = sumPriceForAllDiscounted(receiptId);
        // If the sum comes back null, the result is null rather than zero.
        if (cost != null) {
            BigDecimal wholeCost = BigDecimal.valueOf(Math.floor(cost.doubleValue()));
            return MoneyUtils.subtract(cost, wholeCost);
        }
        return null;
    }

    /**
     * Adds amount to the stored quantity, passing 3 as the first MoneyUtils.sum argument as
     * addItem does. The price is replaced only when amountPrice is given. An unknown id returns
     * null and writes nothing.
     */
    public ReceiptItemDto updateQuantity(String itemId, BigDecimal amount, BigDecimal amountPrice) {
        ReceiptItemDto item = findById(itemId);
        if (item != null) {
            item.setQuantity(MoneyUtils.sum(3, item.getQuantity(), amount));
            if (amountPrice != null) {
                item.setPrice(amountPrice);
            }
            update(item);
        }
        return item;
    }

    public ReceiptItemDto addItem(String receiptId, NomenclatureDto nom, BigDecimal amount, BigDecimal price, Long parentId) {
        ReceiptItemDto item = null;

        // Looks for an open line of the same nomenclature in this receipt under the same parent.
        // Only the first match is used.
        List<ReceiptItemDto> items = findOpenItems(receiptId, String.valueOf(nom.getId()), parentId);
        if (items != null && !items.isEmpty()) item = items.get(0);

        // A new line is created when no match exists, when the nomenclature has a mark type, when
        // GROUP_RECIPIENT_ITEMS is off, or when the goods type is RECIPE. Otherwise the matching
        // line's quantity grows. For example, adding the same unmarked goods twice with amount 1
        // and grouping on gives one line of quantity 2, not two lines of 1.
        if (item == null || nom.hasMarkType() || !PreferenceStore.getBool(BoolPref.GROUP_RECIPIENT_ITEMS) || nom.getType() == GoodsType.RECIPE) {
            item = new ReceiptItemDto();
            item.setNomenclatureId(nom.getId());
            item.setGtin(nom.getBarcode());
            item.setDescription(nom.getName());
            // The receipt id must parse as a long, or NumberFormatException is thrown before any
            // write.
            item.setReceiptId(Long.valueOf(receiptId));
            item.setStatus(ReceiptItemDtoStatus.OPEN);
            item.setQuantity(amount);

            if (price != null) {
                item.setPrice(price);
            } else {
                // Without an explicit price, the nomenclature's selling price is used, and zero if
                // that is null.
                item.setPrice(nom.getSellingPrice() != null ? nom.getSellingPrice() : BigDecimal.ZERO);
            }

            item.setVatValue(nom.getVatValue() != null ? nom.getVatValue() : null);
            item.setCalculationMethod(CalculationMethodDto.FULL_PAY);
            item.setPaymentSubject(nom.getPaymentSubject());
            item.setMarkType(nom.getMarkType());
            item.setParentId(parentId);

            // The id returned by insert is stored on the item, so the caller gets an item that can
            // be updated later.
            item.setId(insert(item));
        } else {
            // Merge path: only quantity and, if given, price change, and the rest of the stored
            // line is kept.
            item.setQuantity(MoneyUtils.sum(3, item.getQuantity(), amount));

            if (price != null) {
                item.setPrice(price);
            }

            update(item);

        }
        return item;
    }

    /**
     * Inserts a new OPEN line in the target receipt from the source's fields. With no id set, it
     * gets a fresh key. Mark code status and data matrix are not carried over, and parentId is
     * copied unchanged.
     */
    public void copyItem(Long receiptId, ReceiptItemDto sourceItem) {
        ReceiptItemDto item = new ReceiptItemDto();

        item.setDescription(sourceItem.getDescription());
        item.setReceiptId(receiptId);
        item.setStatus(ReceiptItemDtoStatus.OPEN);
        item.setQuantity(sourceItem.getQuantity());
        item.setPrice(sourceItem.getPrice());
        item.setVatValue(sourceItem.getVatValue());
        item.setDiscount(sourceItem.getDiscount());
        item.setDeptNumber(sourceItem.getDeptNumber());
        item.setNomenclatureId(sourceItem.getNomenclatureId());
        item.setDiscountType(sourceItem.getDiscountType());
        item.setDiscount(sourceItem.getDiscount());
        item.setSerial(sourceItem.getSerial());
        item.setGtin(sourceItem.getGtin());
        item.setCalculationMethod(sourceItem.getCalculationMethod());
        item.setPaymentSubject(sourceItem.getPaymentSubject());
        item.setMarkType(sourceItem.getMarkType());
        item.setContractorAddress(sourceItem.getContractorAddress());
        item.setContractorInn(sourceItem.getContractorInn());
        item.setContractorName(sourceItem.getContractorName());
        item.setContractorPhone(sourceItem.getContractorPhone());
        item.setOrganizationPhone(sourceItem.getOrganizationPhone());
        item.setContractorActivityType(sourceItem.getContractorActivityType());
        item.setParentId(sourceItem.getParentId());
        insert(item);
    }

    @Override
    protected Map<String, String> getColumns() {
        // Maps column names to SQLite type declarations. Price, quantity and VAT are TEXT, and
        // parent_id is TEXT although the DTO uses a Long.
        return new HashMap<String, String>() {{
            put("_id", "INTEGER PRIMARY KEY AUTOINCREMENT");
            put("nomenclature_id", "TEXT");
            put("receipt_id", "TEXT");
            put("description", "TEXT");
            put("price", "TEXT");
            put("quantity", "TEXT");
            put("dep_number", "INTEGER");
            put("vat_value", "TEXT");
            put("status", "INTEGER");
            put("discount", "INTEGER");
            put("discount_type", "INTEGER");
            put("mark_code", "TEXT");
            put("ean_code", "TEXT");
            put("mark_code_status", "INTEGER");
            put("calculation_method", "INTEGER");
            put("payment_subject", "INTEGER");
            put("mark_type", "INTEGER");
            put("contractor_address", "TEXT");
            put("contractor_inn", "TEXT");
            put("contractor_name", "TEXT");
            put("contractor_phone", "TEXT");
            put("organization_phone", "TEXT");
            put("contractor_activity_type", "TEXT");
            put("parent_id", "TEXT");
            put("data_matrix", "TEXT");
        }};
    }

    @Override
    public ReceiptItemDto fromCursor(Cursor cursor) {
        return readDto(cursor);
    }

    public ReceiptItemDto readDto(Cursor cursor) {

        ReceiptItemDto receiptItem = new ReceiptItemDto();

        receiptItem.setId(readLong(cursor, "_id"));
        receiptItem.setPrice(readDecimal(cursor, "price"));
        receiptItem.setDescription(readString(cursor, "description"));
        receiptItem.setReceiptId(readLong(cursor, "receipt_id"));
        receiptItem.setNomenclatureId(readLong(cursor, "nomenclature_id"));
        receiptItem.setQuantity(readDecimal(cursor, "quantity"));
        receiptItem.setDeptNumber(readString(cursor, "dep_number"));
        receiptItem.setVatValue(readDecimal(cursor, "vat_value"));
        receiptItem.setStatus(ReceiptItemDtoStatus.fromCode(readInt(cursor, "status")));
        receiptItem.setDiscount(readDecimal(cursor, "discount"));

        // A NULL discount_type leaves the discount type unset.
        Integer discountType = readInt(cursor, "discount_type");
        if (discountType != null) {
            receiptItem.setDiscountType(DiscountType.fromCode(discountType));
        }
        receiptItem.setSerial(readString(cursor, "mark_code"));
        receiptItem.setGtin(readString(cursor, "ean_code"));

        receiptItem.setMarkCodeStatus(MarkCodeStatus.fromCode(readInt(cursor, "mark_code_status")));
        receiptItem.setCalculationMethod(CalculationMethodDto.fromCode(readInt(cursor, "calculation_method")));

        // NULL or 0 reads as PRODUCT, the same default toValues writes for a null payment subject.
        Integer paymentSubject = readInt(cursor, "payment_subject");
        if (paymentSubject == null || paymentSubject == 0) {
            receiptItem.setPaymentSubject(PaymentSubjectDto.PRODUCT);
        } else {
            receiptItem.setPaymentSubject(PaymentSubjectDto.fromCode(paymentSubject));
        }

        // NULL or 0 reads as UNKNOWN instead of going through fromCode.
        Integer markType = readInt(cursor, "mark_type");
        if (markType == null || markType == 0) {
            receiptItem.setMarkType(MarkTypeDto.UNKNOWN);
        } else {
            receiptItem.setMarkType(MarkTypeDto.fromCode(markType));
        }

        receiptItem.setContractorAddress(readString(cursor, "contractor_address"));
        receiptItem.setContractorInn(readString(cursor, "contractor_inn"));
        receiptItem.setContractorName(readString(cursor, "contractor_name"));
        receiptItem.setContractorPhone(readString(cursor, "contractor_phone"));
        receiptItem.setOrganizationPhone(readString(cursor, "organization_phone"));
        // The activity type is stored as the text of its code and parsed back with
        // Integer.valueOf. Non-numeric text throws NumberFormatException.
        String contractorActivity = readString(cursor, "contractor_activity_type");
        if (contractorActivity != null) {
            receiptItem.setContractorActivityType(ContractorActivityTypeDto.fromCode(Integer.valueOf(contractorActivity)));
        } else {
            receiptItem.setContractorActivityType(null);
        }

        // A stored parent id of 0 is read back as null, meaning a top-level item.
        Long parentId = readLong(cursor, "parent_id");
        receiptItem.setParentId(parentId == 0 ? null : parentId);
        receiptItem.setDataMatrix(readString(cursor, "data_matrix"));

        return receiptItem;
    }

    @Override
    public void deleteById(String id) {
        // After the row itself goes, rows whose parent_id equals the id are deleted too. Only
        // direct children are removed; their own children stay.
        super.deleteById(id);
        // also remove the child items of the deleted one
        getHelper().getWritableDatabase()
                   .delete(getTableName(), String.format("%s = ?", "parent_id"), new String[]{id});
    }

    protected ContentValues toValues(ReceiptItemDto value) {

        ContentValues values = new ContentValues();

        // _id is written only when already set, so inserts of new items get an autoincrement key.
        if (value.getId() != null) {
            values.put("_id", value.getId());
        }

        putDecimal(values, "price", value.getPrice());
        values.put("description", value.getDescription());
        values.put("receipt_id", value.getReceiptId());
        values.put("nomenclature_id", value.getNomenclatureId());
        // Quantity is written as BigDecimal.toString, so 1.500 is stored as "1.500" with its
        // scale.
        values.put("quantity", value.getQuantity() != null ? value.getQuantity().toString() : null);
        values.put("dep_number", value.getDeptNumber());
        putDecimal(values, "vat_value", value.getVatValue());
        values.put("status", value.getStatus() != null ? value.getStatus().getCode() : null);

        putDecimal(values, "discount", value.getDiscount());

        // A null discount type is left out of the values rather than written as NULL.
        if (value.getDiscountType() != null) {
            values.put("discount_type", value.getDiscountType().getCode());
        }

        values.put("mark_code", value.getSerial());
        values.put("ean_code", value.getGtin());

        values.put("mark_code_status", value.getMarkCodeStatus() != null ? value.getMarkCodeStatus().getCode() : null);
        values.put("mark_type", value.getMarkType() != null ? value.getMarkType().getCode() : null);

        // A null calculation method is written as FULL_PAY, and a null payment subject below as
        // PRODUCT.
        if (value.getCalculationMethod() == null) {
            values.put("calculation_method", CalculationMethodDto.FULL_PAY.getCode());
        } else {
            values.put("calculation_method", value.getCalculationMethod().getCode());
        }

        if (value.getPaymentSubject() == null) {
            values.put("payment_subject", PaymentSubjectDto.PRODUCT.getCode());
        } else {
            values.put("payment_subject", value.getPaymentSubject().getCode());
        }

        values.put("contractor_address", value.getContractorAddress());
        values.put("contractor_inn", value.getContractorInn());
        values.put("contractor_name", value.getContractorName());
        values.put("contractor_phone", value.getContractorPhone());
        values.put("organization_phone", value.getOrganizationPhone());
        values.put("contractor_activity_type", value.getContractorActivityType() != null ? value.getContractorActivityType().getCode() : null);

        values.put("parent_id", value.getParentId());

        values.put("data_matrix", value.getDataMatrix());

        return values;
    }

    /**
     * The parent filter is spliced into the SQL because a bound "= ?" cannot express IS NULL. For
     * example, parentId 42 gives "parent_id  = 42" and null gives "parent_id  IS NULL".
     */
    public List<ReceiptItemDto> findOpenItems(String receiptId, String nomenclatureId, Long parentId) {
        Cursor cursor = null;
        try {
            cursor = getHelper().getReadableDatabase()
                                .query(getTableName(), null, String.format("%s = ? AND %s = ? AND %s = ? AND %s %s", "receipt_id", "nomenclature_id", "status", "parent_id",
                                                                           parentId != null ? " = " + parentId : " IS NULL"),
                                       new String[]{receiptId, nomenclatureId, Integer.toString(ReceiptItemDtoStatus.OPEN.getCode())}, null, null, null);
            return readAll(cursor);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Finds open lines of one nomenclature across all receipts, not just one.
     */
    public List<ReceiptItemDto> findOpenByNomenclature(Long nomenclatureId) {
        Cursor cursor = null;
        try {
            cursor = getHelper().getReadableDatabase()
                                .query(getTableName(), null, String.format("%s = ? AND %s = ?", "nomenclature_id", "status"), new String[]{String.valueOf(nomenclatureId), Integer.toString(ReceiptItemDtoStatus.OPEN.getCode())}, null, null,
                                       null);
            return readAll(cursor);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns null when the DAO has no helper. Otherwise it returns an open cursor over the
     * receipt's OPEN items, which the caller must close.
     */
    public Cursor openItemsCursor(String receiptId) {
        return getHelper() != null
               ? getHelper().getReadableDatabase()
                            .query(getTableName(), null, String.format("%s = ? AND %s = ?", "receipt_id", "status"), new String[]{receiptId, Integer.toString(ReceiptItemDtoStatus.OPEN.getCode())}, null, null, null)
               : null;
    }

    /**
     * Like openItemsCursor, but limited to one parent. A null parentId selects the top-level
     * items.
     */
    public Cursor openChildrenCursor(String receiptId, Long parentId) {
        return getHelper() != null
               ? getHelper().getReadableDatabase()
                            .query(getTableName(), null, String.format("%s = ? AND %s = ? AND %s %s", "receipt_id", "status", "parent_id",
                                                                       parentId != null ? " = " + parentId : " IS NULL"),
                                   new String[]{receiptId, Integer.toString(ReceiptItemDtoStatus.OPEN.getCode())}, null, null, null)
               : null;

    }

    public List<ReceiptItemDto> listOpenChildren(Long receiptId, Long parentId) {
        Cursor cursor = openChildrenCursor(String.valueOf(receiptId), parentId);
        try {
            // A null cursor, from a missing helper, yields null instead of an empty list.
            return cursor == null ? null : readAll(cursor);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public List<ReceiptItemDto> listOpenByReceiptId(Long receiptId) {
        Cursor cursor = openItemsCursor(String.valueOf(receiptId));
        try {
            return cursor == null ? null : readAll(cursor);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Backs hasBankAgent, hasContractorActivity and allContractorsMatch.
     */
    public List<ReceiptItemDto> listOpenItems(String receiptId) {
        Cursor cursor = openItemsCursor(receiptId);
        try {
            return readAll(cursor);
        } finally {
            cursor.close();
        }
    }

    public void deleteByReceipt(Long receiptId) {
        //noinspection ConstantConditions
        getHelper().getWritableDatabase()
                   .delete(getTableName(), String.format("%s = ?", "receipt_id"), new String[]{String.valueOf(receiptId)});
        // Observers of the notify URI are told after the receipt's lines are deleted.
        App.notifyUriChanged(getNotifyUri());
    }

    /**
     * Reads the same OPEN rows as listOpenItems, but by calling readDto row by row. No matching
     * rows give an empty list.
     */
    public List<ReceiptItemDto> listItems(String receiptId) {
        List<ReceiptItemDto> itemDtoList = null;
        Cursor cursor = null;
        try {
            cursor = openItemsCursor(receiptId);
            itemDtoList = new ArrayList<ReceiptItemDto>();
            while (cursor.moveToNext()) {
                ReceiptItemDto itemDto = readDto(cursor);
                itemDtoList.add(itemDto);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return itemDtoList;
    }

    /**
     * True as soon as any open item's activity type is one of the four payment or bank agent
     * types. An empty receipt gives false.
     */
    public boolean hasBankAgent(String receiptId) {
        List<ReceiptItemDto> items = listOpenItems(receiptId);

        for (ReceiptItemDto item : items) {
            if (item.getContractorActivityType() != null &&
                (item.getContractorActivityType() == ContractorActivityTypeDto.BANK_PAYMENT_AGENT ||
                 item.getContractorActivityType() == ContractorActivityTypeDto.BANK_PAYMENT_SUBAGENT ||
                 item.getContractorActivityType() == ContractorActivityTypeDto.PAYMENT_SUBAGENT ||
                 item.getContractorActivityType() == ContractorActivityTypeDto.PAYMENT_AGENT)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when any open item carries a contractor activity type at all.
     */
    public boolean hasContractorActivity(String receiptId) {
        List<ReceiptItemDto> items = listOpenItems(receiptId);

        for (ReceiptItemDto item : items) {
            if (item.getContractorActivityType() != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only if every open item has a non-null contractor INN equal to the nomenclature
     * contractor's INN, and the same activity type. An empty receipt gives true.
     */
    public boolean allContractorsMatch(String receiptId, NomenclatureDto nom) {
        List<ReceiptItemDto> items = listOpenItems(receiptId);

        // If no contractor is found, the expected INN is null, so any open item makes the check
        // fail.
        ContractorDto nomenclatureCont = (ContractorDto) new ContractorDao().findById(String.valueOf(nom.getContractorId()));
        for (ReceiptItemDto item : items) {
            if ((item.getContractorInn() == null || !item.getContractorInn().equals(nomenclatureCont == null ? null : nomenclatureCont.getInn())) ||
                item.getContractorActivityType() != nom.getContractorActivityType()) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected String getTableName() {
        // Every query and delete in this DAO targets this table through getTableName.
        return "receipt_item";
    }

    @Override
    protected ContentValues toContentValues(ReceiptItemDto object) {
        return toValues(object);
    }
}
