/*
 * Prints a report of cash deposits and withdrawals over a date range on the register. process
 * reads the printer line width, and buildReport assembles one text block. That block is split into
 * lines for driver.printLines. buildReport cuts the period into day intervals with
 * buildDayBoundaries. It sizes the amount column with maxLineLength, which runs the same per-day
 * receipt queries ahead of the main pass. It then lists each day's deposits and withdrawals with
 * their receipt headers. The lineWidth field is set by process and read by the builders, so
 * process must run first.
 */
package com.melrinia.cashdesk.mobile.views.tasks;

import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptTable;
import com.melrinia.cashdesk.mobile.kkt.api.KktDriver;
import com.melrinia.cashdesk.mobile.util.CommonUtils;
import com.melrinia.cashdesk.mobile.util.DateFormats;
import com.melrinia.cashdesk.mobile.util.MoneyFormat;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class CashMovementReport extends KkmTask {

    private long dateFrom;
    private long dateTo;
    private Integer lineWidth;

    @Override
    public Object execute(KktDriver driver) {
        return process(driver);
    }

    public CashMovementReport(long dateFrom, long dateTo) {
        this.dateFrom = dateFrom;
        this.dateTo = dateTo;
    }

    public Done process(KktDriver driver) {
        // buildReport and its padding arithmetic read this field, so it must be set before the
        // report is built; a driver reporting no width falls back to 32 columns.
        lineWidth = driver.getLineWidth();
        if (lineWidth == null) {
            lineWidth = 32;
        }
        String reportData = buildReport(dateFrom, dateTo);
        // The -1 limit keeps trailing empty strings, so the blank lines appended at the end of the
        // report are printed as well.
        driver.printLines(Arrays.asList(reportData.split("\n", -1)));
        return Done.instance;
    }

    public static class Done {
        public static Done instance = new Done();

        private Done() {
        }
    }

    private String buildReport(long dateFrom, long dateTo) {
        StringBuilder sb = new StringBuilder();

        sb.append(CommonUtils.center("Отчёт по внесениям/выплатам за\n", lineWidth));
        sb.append("\n");
        sb.append(CommonUtils.center(DateFormats.dateFormat().format(new Date(dateFrom)) + " - " + DateFormats.dateFormat().format(new Date(dateTo)) + "\n", lineWidth));
        sb.append("\n");

        // Each adjacent pair of boundaries is one query interval; amounts are measured across all
        // days first so every day's column lines up.
        long[] days = buildDayBoundaries(dateFrom, dateTo);
        int maxLineLength = maxLineLength(days);

        for (int i = 0; i < days.length - 1; i++) {

            // Deposits and withdrawals are queried separately and merged, with deposits first, so
            // each day lists its deposits before its withdrawals.
            List<ReceiptDto> allHistory = new ReceiptTable().findClosedBetweenByType(days[i], days[i + 1], ReceiptDtoType.ENTRY_CASH);

            List<ReceiptDto> allHistoryPM = new ReceiptTable().findClosedBetweenByType(days[i], days[i + 1], ReceiptDtoType.PAY_CASH);

            // Either query may return null: a null deposit list is replaced by the withdrawal
            // list, otherwise withdrawals are appended to it.
            if (allHistory == null) {
                allHistory = allHistoryPM;
            } else if (allHistoryPM != null) {
                allHistory.addAll(allHistoryPM);
            }

            if (allHistory == null || allHistory.isEmpty()) {
                continue;
            }

            List<String> encash = new ArrayList<String>();
            List<String> decash = new ArrayList<String>();

            for (ReceiptDto dto : allHistory) {
                if (dto.getReceiptType() == ReceiptDtoType.ENTRY_CASH) {
                    // Numbering restarts at 1 each day because both lists are created per day.
                    String pn = "Внесение №" + (encash.size() + 1);

                    // The padding makes every amount start at column lineWidth - maxLineLength.
                    // For example, width 32, longest amount 8 and the 11-character label "Внесение
                    // №1" give 13 spaces, so the amount starts at column 24. Header lines follow
                    // the amount, one per line.
                    pn = pn + CommonUtils.repeatSpaces((lineWidth - maxLineLength - pn.length())) + MoneyFormat.formatAmount(dto.getCashAmount()) + describeHeaders(dto);

                    encash.add(pn);
                } else if (dto.getReceiptType() == ReceiptDtoType.PAY_CASH) {
                    String pn = "Выплата №" + (decash.size() + 1);

                    pn = pn + CommonUtils.repeatSpaces((lineWidth - maxLineLength - pn.length())) + MoneyFormat.formatAmount(dto.getCashAmount()) + describeHeaders(dto);

                    decash.add(pn);
                }
            }

            if (!encash.isEmpty() || !decash.isEmpty()) {
                sb.append("\n");
                sb.append(DateFormats.dateFormat().format(new Date(days[i])));
                sb.append("\n\n");

                for (String s : encash) {
                    sb.append(s);
                    sb.append("\n\n");
                }

                // A blank line always separates the deposit block from the withdrawal block, even
                // when one of them is empty.
                sb.append("\n");

                for (String s : decash) {
                    sb.append(s);
                    sb.append("\n\n");
                }

            }
        }

        sb.append("\n\n");

        return sb.toString();
    }

    private String describeHeaders(ReceiptDto dto) {
        StringBuilder headers = new StringBuilder("");
        if (dto.getHeaders() != null) {
            for (String header : dto.getHeaders()) {
                headers.append("\n").append(header);
            }
        }
        return headers.toString();
    }

    /**
     * Returns the length of the longest formatted cash amount among all deposits and withdrawals
     * in the period, or 0 when there are none.
     */
    private int maxLineLength(long[] days) {
        int max = 0;

        for (int i = 0; i < days.length - 1; i++) {

            List<ReceiptDto> allHistory = new ArrayList<ReceiptDto>();
            List<ReceiptDto> allHistoryEC = new ReceiptTable().findClosedBetweenByType(days[i], days[i + 1], ReceiptDtoType.ENTRY_CASH);

            List<ReceiptDto> allHistoryPM = new ReceiptTable().findClosedBetweenByType(days[i], days[i+1], ReceiptDtoType.PAY_CASH);

            if (allHistoryEC != null && !allHistoryEC.isEmpty()) {
                allHistory.addAll(allHistoryEC);
            }

            if (allHistoryPM != null && !allHistoryPM.isEmpty()) {
                allHistory.addAll(allHistoryPM);
            }

            if (!allHistory.isEmpty() ) {

                for (ReceiptDto dto : allHistory) {

                    if (MoneyFormat.formatAmount(dto.getCashAmount()).length() > max) {
                        max = MoneyFormat.formatAmount(dto.getCashAmount()).length();
                    }
                }
            }
        }


        return max;
    }

    // Start of each day in the period; the last entry is the end of the period
    private long[] buildDayBoundaries(long dateFrom, long dateTo) {
        // Divide with rounding mode 1 (ROUND_DOWN) counts whole days, and 2 is added for the
        // partial day and the end boundary. For example, a span of 2.5 days gives 2 + 2 = 4 slots.
        int days = (new BigDecimal(dateTo).subtract(new BigDecimal(dateFrom))).divide(new BigDecimal(1000 * 60 * 60 * 24), 1).intValue() + 2;
        long[] result = new long[days];
        // Steps one day at a time from dateFrom; the 2.5-day span fills 0, 1d and 2d, then stops
        // because 3d exceeds dateTo.
        for (int i = 0; i < result.length && dateFrom <= dateTo; dateFrom += 1000 * 60 * 60 * 24, i++) {
            result[i] = dateFrom;
        }
        // The final slot is forced to dateTo, giving [0, 1d, 2d, 2.5d]. When the span is a whole
        // number of days, the last two entries are equal and the final interval is empty.
        result[result.length - 1] = dateTo;
        return result;
    }

}
