/*
 * Prints a per-day goods report for a date range. buildReport splits the period into day intervals
 * and loads closed receipts for each day. groupItems nets the item quantities per description and
 * per discounted price. Each price line is rendered as price * quantity = total, right-aligned to
 * the printer width. process then normalizes the text into printable lines. If no day yields any
 * item, buildReport returns null and process throws with a localized message. lineWidth is set in
 * process before buildReport uses it.
 */
package com.melrinia.cashdesk.mobile.views.tasks;

import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.client.bean.ReceiptItemDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptItemDao;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptTable;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.kkt.api.KktDriver;
import com.melrinia.cashdesk.mobile.util.CommonUtils;
import com.melrinia.cashdesk.mobile.util.DateFormats;
import com.melrinia.cashdesk.mobile.util.MoneyFormat;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import lombok.SneakyThrows;

public class GoodsSalesReport extends KkmTask {

    private long dateFrom;
    private long dateTo;
    private Integer lineWidth;

    @Override
    public Object execute(KktDriver driver) {
        return process(driver);
    }

    public GoodsSalesReport(long dateFrom, long dateTo) {
        this.dateFrom = dateFrom;
        this.dateTo = dateTo;
    }

    @SneakyThrows
    public Done process(KktDriver driver) {
        lineWidth = driver.getLineWidth();
        String reportData = buildReport(dateFrom, dateTo);
        // A null result from buildReport, meaning no day had any non-zero item, ends up here.
        // @SneakyThrows lets the checked Exception escape without a throws clause.
        if (!CommonUtils.isNotEmpty(reportData)) {
            throw new Exception(App.getInstance().getString(R.string.empty_report_data));
        }
        // Without a limit, split drops trailing empty strings; the loop below puts back three
        // blank lines after the last line.
        String[] lines = reportData.split("\n");
        List<String> result = new ArrayList<String>();
        for (int i = 0; i < lines.length; i++) {
            // Blank or whitespace-only lines are sent as a single space.
            if (lines[i].trim().isEmpty()) {
                result.add(" ");
            } else if (lines[i].length() > lineWidth) {
                List<String> ls = CommonUtils.splitByLength(lines[i], lineWidth);
                result.addAll(ls);
            } else {
                result.add(lines[i]);
            }

            if (i == lines.length - 1) {
                result.add(" ");
                result.add(" ");
                result.add(" ");
            }
        }
        driver.printLines(result);
        return Done.instance;
    }

    public static class Done {
        public static Done instance = new Done();

        private Done() {
        }
    }

    private String buildReport(long dateFrom, long dateTo) {
        List<ReceiptDto> allHistory = null;

        StringBuilder sb = new StringBuilder();

        boolean containAny = false;

        sb.append(CommonUtils.center("Отчёт по товарам за период\n", lineWidth));
        sb.append("\n");
        sb.append(CommonUtils.center(DateFormats.dateFormat().format(new Date(dateFrom))
                + " - " + DateFormats.dateFormat().format(new Date(dateTo)) + "\n",
                lineWidth));
        sb.append("\n");

        long[] days = buildDayBoundaries(dateFrom, dateTo);

        for (int i = 0; i < days.length - 1; i++) {

            // Unlike the cash report, this query is not filtered by receipt type; groupItems
            // decides how each type counts.
            allHistory = new ReceiptTable().findClosedBetween(days[i], days[i + 1]);

            if (allHistory == null || allHistory.isEmpty()) {
                continue;
            }

            // A day whose items all net to zero comes back empty and is skipped without printing
            // its date.
            Map<String, Map<String, String>> purchases = groupItems(allHistory);

            if (purchases.isEmpty()) {
                continue;
            } else {
                containAny = true;
            }

            sb.append("\n");
            sb.append(DateFormats.dateFormat().format(new Date(days[i])));

            sb.append("\n\n");

            // Descriptions come from a TreeMap, so they print in string order, and prices within a
            // description also print in string order of their text.
            for (String pos : purchases.keySet()) {
                Map<String, String> amountMap = purchases.get(pos);

                boolean posSet = false;
                for (String price : amountMap.keySet()) {
                    // Line total = price times net quantity, rounded half-up to 2 decimals. For
                    // example, "12.50" × "3.000" = 37.50000, which becomes 37.50.
                    String posSum = new BigDecimal(price).
                            multiply(
                                    new BigDecimal(amountMap.get(price))
                            ).setScale(2, BigDecimal.ROUND_HALF_UP).toString();

                    // The rendered line is the formatted price, the quantity as stored with 3
                    // decimals, and the total; for example, a price of 12.50 with quantity 3.000
                    // renders ending in " * 3.000 =37.50".
                    String s = MoneyFormat.formatAmount(new BigDecimal(price)) + " * "
                            + amountMap.get(price) + " =" + posSum;

                    if (!posSet) {
                        sb.append("\n");
                        sb.append(pos);
                        posSet = true;
                    }
                    sb.append("\n");
                    // The padding right-aligns s to lineWidth; the description itself is printed
                    // once, before its first price line.
                    sb.append(CommonUtils.repeatSpaces((lineWidth - s.length())));
                    sb.append(s);
                    sb.append("\n");

                }
            }
        }

        // containAny is set only when some day produced grouped items, so a period with receipts
        // that all net to zero still yields null.
        if (containAny) {
            sb.append("\n\n\n");
            return sb.toString();
        }

        return null;
    }

    // Start of each day in the period; the last entry is the end of the period
    private long[] buildDayBoundaries(long dateFrom, long dateTo) {
        // This follows the same boundary scheme as the cash report: whole days rounded down plus 2
        // slots, with the last slot forced to dateTo.
        int days = (new BigDecimal(dateTo).subtract(new BigDecimal(dateFrom))).divide(BigDecimal.valueOf(1000L * 60 * 60 * 24), 1).intValue() + 2;
        long[] result = new long[days];
        for (int i = 0; i < result.length && dateFrom <= dateTo; dateFrom += 1000 * 60 * 60 * 24, i++) {
            result[i] = dateFrom;
        }
        result[result.length - 1] = dateTo;
        return result;
    }

    // Item description -> (discounted price -> summed quantity); zero quantities are dropped
    private Map<String, Map<String, String>> groupItems(List<ReceiptDto> allHistory) {

        // A TreeMap keeps descriptions sorted; prices are keyed by the BigDecimal toString form,
        // and quantities are stored as strings with scale 3.
        Map<String, Map<String, String>> purchases = new TreeMap<String, Map<String, String>>();

        ReceiptItemDao itemDao = new ReceiptItemDao();

        for (ReceiptDto dto : allHistory) {

            // Receipts without a kkm id contribute nothing to the report.
            if (dto.getKkmId() == null) {
                continue;
            }

            ReceiptDtoType type = dto.getReceiptType();

            List<ReceiptItemDto> positions = itemDao.listOpenByReceiptId(dto.getId());

            for (ReceiptItemDto item : positions) {
                String pos = item.getDescription();
                BigDecimal value = item.getQuantity();

                // SALE_RETURN and PURCHASE quantities are negated, so they subtract from the net;
                // every other type adds. For example, selling 2 and returning 2 at the same price
                // nets to 0.000.
                switch (type) {
                    case SALE_RETURN:
                    case PURCHASE:
                        value = value.negate();
                        break;
                }

                if (purchases.containsKey(pos)) {
                    Map<String, String> amountMap = purchases.get(pos);

                    String sum;

                    // When the same description has been seen at the same price, the new quantity
                    // is added to the stored text value and re-rounded to 3 decimals. A new price
                    // for a known description starts its own entry.
                    if (amountMap.containsKey(item.getPriceDiscounted().toString())) {
                        sum = new BigDecimal(amountMap.get(item.getPriceDiscounted().toString())).add(value).setScale(3, BigDecimal.ROUND_HALF_UP).toString();
                    } else {
                        sum = value.setScale(3, BigDecimal.ROUND_HALF_UP).toString();
                    }

                    amountMap.put(item.getPriceDiscounted().toString(), sum);
                } else {
                    Map<String, String> amountMap = new TreeMap<String, String>();
                    amountMap.put(item.getPriceDiscounted().toString(), value.setScale(3, BigDecimal.ROUND_HALF_UP).toString());
                    purchases.put(pos, amountMap);
                }
            }
        }

        // This second pass removes the zero-quantity price entries that the netting above can
        // leave.
        for (Iterator<String> pos = purchases.keySet().iterator(); pos.hasNext(); ) {
            Map<String, String> amountMap = purchases.get(pos.next());

            for (Iterator<String> iterator = amountMap.keySet().iterator(); iterator.hasNext(); ) {

                String key = iterator.next();

                // compareTo ignores scale, so "0.000" counts as zero.
                if (new BigDecimal(amountMap.get(key)).compareTo(BigDecimal.ZERO) == 0) {

                    iterator.remove();

                    // Once a description loses its last price, the description itself is removed;
                    // the inner loop then ends because its map is empty.
                    if (amountMap.isEmpty()) {
                        pos.remove();
                    }
                }
            }

        }

        return purchases;
    }

}
