/*
 * Turns a card-payment Slip into receipt output, either by sending it to a KktDriver or by
 * returning it as text lines. Both methods branch on CommonUtils.isEmpty3 of the receipt content.
 * When the content is empty they build a fixed layout from the slip's own fields; otherwise they
 * use the content line by line. A null slip prints nothing or yields an empty list. buildSlipLines
 * centers headings to charsWide and uses aboveLine to choose single or wider blank spacing.
 */
package com.melrinia.cashdesk.mobile.kkt.receipts;

import com.melrinia.cashdesk.client.bean.Slip;
import com.melrinia.cashdesk.mobile.kkt.api.KktDriver;
import com.melrinia.cashdesk.mobile.util.CommonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SlipPrinter {

    /**
     * The default layout sends headings and signature lines through printText and labelled fields
     * through showMessage, with feedLines between the sections.
     */
    public static void printReceiptSlip(Slip slip, KktDriver driver) {
        if (slip == null) {
            return;
        }
        if (CommonUtils.isEmpty3(slip.getReceiptContent())) {
            //some default receipt
            driver.feedLines(1);
            driver.printText(CommonUtils.toStringOrEmpty(slip.getClientName()));
            // The address line is skipped here when it is null, whereas buildSlipLines always adds
            // one.
            if (slip.getAddress() != null) {
                driver.printText(CommonUtils.toStringOrEmpty(slip.getAddress()));
            }
            driver.feedLines(1);
            driver.printText(CommonUtils.toStringOrEmpty(slip.getDate()));
            driver.printText("ЧЕК");
            driver.printText(CommonUtils.toStringOrEmpty(slip.getActionName()));

            driver.showMessage("Терминал:" + CommonUtils.toStringOrEmpty(slip.getTerminal()));
            driver.showMessage("Карта: " + CommonUtils.toStringOrEmpty(slip.getApplicationName()));
            driver.showMessage("      " + CommonUtils.toStringOrEmpty(slip.getCard()));
            driver.showMessage("Клиент: " + CommonUtils.toStringOrEmpty(slip.getCardholder()));
            driver.feedLines(1);
            driver.showMessage("Сумма (Руб):");
            driver.printText("" + CommonUtils.toStringOrEmpty(slip.getAmount()));
            driver.showMessage("Комиссия за операцию (Руб): " + CommonUtils.toStringOrEmpty(slip.getCommission()));

            driver.printText("ОДОБРЕНО");
            driver.showMessage("Код авторизации: " + CommonUtils.toStringOrEmpty(slip.getApprovalNumber()));
            driver.showMessage("RRN: " + CommonUtils.toStringOrEmpty(slip.getRrn()));
            // AID gets a line only when isEmpty3 reports it non-empty; every other field always
            // gets its line.
            if (!CommonUtils.isEmpty3(slip.getAid())) {
                driver.showMessage("AID: " + CommonUtils.toStringOrEmpty(slip.getAid()));
            }
            // Three fed lines separate the details from each signature block.
            driver.feedLines(3);
            driver.printText("____________________");
            driver.printText("подпись клиента");
            driver.feedLines(3);
            driver.printText("____________________");
            driver.printText("подпись кассира (контролера)");
            driver.printText(CommonUtils.toStringOrEmpty(slip.getId()));
            driver.feedLines(3);
        } else {
            // Limit -1 keeps trailing empty parts, so each blank or whitespace-only line, trailing
            // ones included, becomes a feedLines(1) call instead of text.
            for (String val : slip.getReceiptContent().split("\n", -1)) {
                if (val.trim().isEmpty()) {
                    driver.feedLines(1);
                } else {
                    // Non-blank lines are passed on unchanged, so leading spaces in the content
                    // are kept.
                    driver.showMessage(val);
                }
            }
            driver.feedLines(1);
        }
    }

    /**
     * A worked count for empty content and an empty AID: aboveLine false gives 23 lines and true
     * gives 32. The nine extra come from three blanks near the top, plus three blanks instead of
     * one before each signature and after the id.
     */
    public static List<String> buildSlipLines(Slip slip, int charsWide, boolean aboveLine) {
        if (slip == null) {
            // Returns a new empty list rather than null, so callers can iterate without a check.
            return new ArrayList<>();
        }
        if (CommonUtils.isEmpty3(slip.getReceiptContent())) {
            List<String> lines = new ArrayList<>();
            if (aboveLine) {
                lines.add("");
            }
            lines.add(CommonUtils.center(CommonUtils.toStringOrEmpty(slip.getClientName()), charsWide));
            lines.add(CommonUtils.center(CommonUtils.toStringOrEmpty(slip.getAddress()), charsWide));
            if (aboveLine) {
                lines.add("");
            }
            lines.add(CommonUtils.center(CommonUtils.toStringOrEmpty(slip.getDate()), charsWide));
            lines.add(CommonUtils.center("ЧЕК", charsWide));
            lines.add(CommonUtils.center(CommonUtils.toStringOrEmpty(slip.getActionName()), charsWide));

            // Only the centered lines use charsWide; label lines are added exactly as built.
            lines.add("Терминал:" + CommonUtils.toStringOrEmpty(slip.getTerminal()));
            lines.add("Карта: " + CommonUtils.toStringOrEmpty(slip.getApplicationName()));
            lines.add("      " + CommonUtils.toStringOrEmpty(slip.getCard()));
            lines.add("Клиент: " + CommonUtils.toStringOrEmpty(slip.getCardholder()));
            if (aboveLine) {
                lines.add("");
            }
            lines.add("Сумма (Руб):");
            lines.add(CommonUtils.center(CommonUtils.toStringOrEmpty(slip.getAmount()), charsWide));
            lines.add("Комиссия за операцию (Руб): " + CommonUtils.toStringOrEmpty(slip.getCommission()));

            lines.add(CommonUtils.center("ОДОБРЕНО", charsWide));
            lines.add("Код авторизации: " + CommonUtils.toStringOrEmpty(slip.getApprovalNumber()));
            lines.add("RRN: " + CommonUtils.toStringOrEmpty(slip.getRrn()));
            if (!CommonUtils.isEmpty3(slip.getAid())) {
                lines.add("AID: " + CommonUtils.toStringOrEmpty(slip.getAid()));
            }
            if (aboveLine) {
                lines.add("");
                lines.add("");
                lines.add("");
            } else {
                lines.add("");
            }
            lines.add(CommonUtils.center("____________________", charsWide));
            lines.add(CommonUtils.center("подпись клиента", charsWide));
            if (aboveLine) {
                lines.add("");
                lines.add("");
                lines.add("");
            } else {
                lines.add("");
            }
            lines.add(CommonUtils.center("____________________", charsWide));
            lines.add(CommonUtils.center("подпись кассира (контролера)", charsWide));
            lines.add(CommonUtils.center((CommonUtils.toStringOrEmpty(slip.getId())), charsWide));
            if (aboveLine) {
                lines.add("");
                lines.add("");
                lines.add("");
            } else {
                lines.add("");
            }
            return lines;
        } else {
            // The content is returned as split, without centering, so charsWide and aboveLine have
            // no effect here. Arrays.asList gives a fixed-size list, so add or remove on it throws
            // UnsupportedOperationException, unlike the ArrayList from the other branches.
            return Arrays.asList(slip.getReceiptContent().split("\n", -1));
        }
    }

}
