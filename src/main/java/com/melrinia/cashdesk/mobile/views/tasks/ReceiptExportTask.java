/*
 * Builds a semicolon-separated text export of closed receipts between two timestamps, one line per
 * receipt item. export calls buildExport, which writes a header line of column titles chosen by
 * the columns flags, then for each closed receipt with a kkmId lists its items, resolving vendor
 * code, name and parent group name through NomenclatureDao. The same columns list drives both the
 * header and the rows, so the two stay aligned. An empty string comes back when the query returns
 * null or no column flag is true.
 */
package com.melrinia.cashdesk.mobile.views.tasks;

import com.melrinia.cashdesk.client.bean.NomenclatureDto;
import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptItemDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.db.dao.NomenclatureDao;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptItemDao;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptTable;
import com.melrinia.cashdesk.mobile.util.DateFormats;
import com.melrinia.cashdesk.mobile.util.MoneyFormat;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ReceiptExportTask extends BackgroundTask {

    private long fromDate;

    private long toDate;

    /**
     * Flags by position: index 0 covers both date and time, indexes 1 to 11 each cover one column,
     * positions past 11 are ignored, and a shorter list omits the remaining columns.
     */
    private List<Boolean> columns;

    @Override
    public Object execute() {
        return export();
    }

    public ReceiptExportTask(long fromDate, long toDate, List<Boolean> columns) {
        super(false);
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.columns = columns;
    }

    public String export() {
        return buildExport(fromDate, toDate, columns);
    }

    private String buildExport(long from, long to, List<Boolean> columns) {
        List<ReceiptDto> receipts = new ReceiptTable().findClosedBetween(from, to);
        ReceiptItemDao itemDao = new ReceiptItemDao();
        NomenclatureDao nomenclatureDao = new NomenclatureDao();
        // A null list returns an empty string, but an empty list still yields the header line
        // followed by a newline.
        if (receipts == null) {
            return "";
        }
        // Every row uses the current cashier name from App, not a name stored on the receipt.
        String cashier = App.getInstance().getCashierName();

        StringBuilder builder = new StringBuilder();

        // Заголовок

        for (int i = 0; i < columns.size(); i++) {
            // Index 0 emits two headers, date then time, matching the two values written for index
            // 0 in each row.
            if (i == 0 && columns.get(i))
                builder.append("Дата;");
            if (i == 0 && columns.get(i))
                builder.append("Время;");
            if (i == 1 && columns.get(i))
                builder.append("Штрих-код;");
            if (i == 2 && columns.get(i))
                builder.append("Идентификатор ККМ;");
            if (i == 3 && columns.get(i))
                builder.append("Тип чека;");
            if (i == 4 && columns.get(i))
                builder.append("Артикул;");
            if (i == 5 && columns.get(i))
                builder.append("Идентификатор предка " + "(группы товаров" + ")" + ";");
            if (i == 6 && columns.get(i))
                builder.append("Сокращенное наименование;");
            if (i == 7 && columns.get(i))
                builder.append("ФИО кассира;");
            if (i == 8 && columns.get(i))
                builder.append("Цена;");
            if (i == 9 && columns.get(i))
                builder.append("Количество;");
            if (i == 10 && columns.get(i))
                builder.append("Значение НДС;");
            if (i == 11 && columns.get(i))
                builder.append("Сумма;");
        }

        // An empty builder means no column flag is true, and then no rows are written.
        if (builder.length() > 0) {
            builder.append("\n");

            // One Date object is reused and reset for each receipt to that receipt's statusTime.
            Date statusDate = new Date();
            for (ReceiptDto receipt : receipts) {
                // Receipts without a kkmId are skipped, so the kkmId column below only ever sees
                // non-null values.
                if (receipt.getKkmId() == null) continue;

                statusDate.setTime(receipt.getStatusTime());

                // Items come from listOpenByReceiptId; a receipt whose call returns no items
                // contributes no lines.
                for (ReceiptItemDto item : itemDao.listOpenByReceiptId(receipt.getId())) {

                    String artNum = null;
                    String group = null;
                    String nomenclatureName = null;
                    if (item.getNomenclatureId() != null) {
                        NomenclatureDto nomenclature = (NomenclatureDto) nomenclatureDao.findById(
                                String.valueOf(item.getNomenclatureId()));
                        if (nomenclature != null) {
                            artNum = nomenclature.getVendorCode();
                            nomenclatureName = nomenclature.getName();

                            // The group is the name of the direct parent only, one level up; a
                            // missing parent leaves the cell empty.
                            if (nomenclature.getParentId() != null) {
                                NomenclatureDto parent = (NomenclatureDto) nomenclatureDao.findById(
                                        String.valueOf(nomenclature.getParentId()));
                                if (parent != null)
                                    group = parent.getName();
                            }
                        }
                    }

                    // The sum defaults to price times quantity, e.g. 12.50 × 3 = 37.50, and is
                    // null if either value is missing.
                    BigDecimal totalPrice = item.getPrice() != null && item.getQuantity() != null
                            ? item.getPrice().multiply(item.getQuantity()) : null;

                    // When the item has any discount, getPriceForAllDiscounted replaces the
                    // product, even if that value is null.
                    if (item.getDiscount() != null) {
                        totalPrice = item.getPriceForAllDiscounted();
                    }

                    // Row cells follow the same index order as the header, so each value lands
                    // under its title.
                    for (int i = 0; i < columns.size(); i++) {
                        if (i == 0 && columns.get(i)) {
                            builder.append(DateFormats.dateFormat().format(statusDate));
                            builder.append(";");
                        }
                        if (i == 0 && columns.get(i)) {
                            // The time uses a new SimpleDateFormat with pattern HH:mm in the
                            // default time zone, e.g. 14:05.
                            builder.append(new SimpleDateFormat("HH:mm").format(statusDate));
                            builder.append(";");
                        }
                        if (i == 1 && columns.get(i)) {
                            builder.append(item.getGtin() != null ? item.getGtin() : "");
                            builder.append(";");
                        }
                        if (i == 2 && columns.get(i)) {
                            builder.append(receipt.getKkmId() != null ? receipt.getKkmId() : "");
                            builder.append(";");
                        }
                        if (i == 3 && columns.get(i)) {
                            // The receipt type is read without a null check, so a receipt without
                            // a type throws here when this column is selected.
                            builder.append(receipt.getReceiptType().getDescription());
                            builder.append(";");
                        }
                        if (i == 4 && columns.get(i)) {
                            builder.append(artNum != null ? artNum : "");
                            builder.append(";");
                        }
                        if (i == 5 && columns.get(i)) {
                            builder.append(group != null ? group : "");
                            builder.append(";");
                        }
                        if (i == 6 && columns.get(i)) {
                            builder.append(nomenclatureName != null ? nomenclatureName : "");
                            builder.append(";");
                        }
                        if (i == 7 && columns.get(i)) {
                            builder.append(cashier != null ? cashier : "");
                            builder.append(";");
                        }
                        if (i == 8 && columns.get(i)) {
                            builder.append(item.getPrice() != null ? MoneyFormat.formatAmount(
                                    item.getPrice()) : "");
                            builder.append(";");
                        }
                        if (i == 9 && columns.get(i)) {
                            builder.append(item.getQuantity() != null ? MoneyFormat.formatQuantity(
                                    item.getQuantity()) : "");
                            builder.append(";");
                        }
                        if (i == 10 && columns.get(i)) {
                            // The VAT value is appended through its own string form, not through
                            // MoneyFormat.
                            builder.append(item.getVatValue() != null ? item.getVatValue() : "");
                            builder.append(";");
                        }
                        // The sum cell adds no separator, so a row ending with the sum has no
                        // trailing ';', while every other cell is followed by one.
                        if (i == 11 && columns.get(i)) {
                            builder.append(totalPrice != null ? MoneyFormat.formatAmount(totalPrice) : "");
                        }

                    }
                    // Each item's line ends with a newline, so the export also ends with a newline
                    // after its last item.
                    builder.append("\n");
                }
            }

            return builder.toString();
        }

        // Reached only when no column flag is true.
        return "";
    }

}
