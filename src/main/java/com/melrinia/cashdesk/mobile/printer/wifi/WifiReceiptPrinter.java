/*
 * Prints visitor bills, item lists and single-item slips through static calls on the a_2 class,
 * using a network address taken from the printer configuration. The constructor splits the
 * configured model into host and port and makes one connect call; on failure it shows a Toast and
 * leaves printer null instead of throwing. Only the three print methods and close have bodies;
 * getLineWidth returns 0 and the other ReceiptPrinter methods do nothing. close reaches a_2 only
 * when the constructor succeeded.
 */
package com.melrinia.cashdesk.mobile.printer.wifi;

import android.widget.Toast;

import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.models.Food;
import com.melrinia.cashdesk.mobile.models.Visitor;
import com.melrinia.cashdesk.mobile.printer.PrinterConfig;
import com.melrinia.cashdesk.mobile.printer.ReceiptPrinter;
import com.melrinia.cashdesk.mobile.util.MoneyFormat;
import com.melrinia.cashdesk.mobile.util.MoneyUtils;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import print.a_2;

public class WifiReceiptPrinter implements ReceiptPrinter {


    /**
     * Set to a new a_2 and reset to null when connecting fails; only close reads it, while the
     * print methods call a_2 statically without checking it.
     */
    private a_2 printer;

    public WifiReceiptPrinter(PrinterConfig printerConfig) {
        // The configured address has the form "ip:port"
        String[] args = printerConfig.getModel().split(":");
        String ip = args[0];
        String port = args[1];
        printer = new a_2();
        try {
            // With the example above, the argument is "WiFi,printer,9100".
            a_2.a(App.getInstance().getApplicationContext(), "WiFi," + ip + "," + port);
        }
        catch (Exception e) {
            // The constructor still returns normally, so callers get an instance even when the
            // connection failed.
            printer = null;
            Toast.makeText(App.getInstance().getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void printVisitors(String cardPan, String serialNum, String docNum, String docDate, String visitorLabel, String quantityLabel, List<Visitor> visitors) throws UnsupportedEncodingException {
        // iso8859-5 is the single-byte Cyrillic charset; each print method assigns it at the
        // start, before passing any Russian text.
        a_2.a = "iso8859-5";
        a_2.a((byte) 0x3E);
        a_2.a(cardPan, 1, 0, 0);
        a_2.a("Чек №" + serialNum + "-" + docNum + "-" + docDate, 1, 0, 18);
        a_2.a(quantityLabel, 1, 0, 0);
        a_2.a(visitorLabel, 1, 0, 0);

        a_2.a("\n");

        BigDecimal totalSum = BigDecimal.ZERO;
        // Sums follow the same scheme as the fiscal core printer: per-food sum, visitor subtotal,
        // then grand total, with the printed quantity truncated by intValue.
        for (int i = 0; i < visitors.size(); i++) {
            a_2.a("Посетитель " + (i + 1), 0, 4, 0);
            BigDecimal visitorSum = BigDecimal.ZERO;
            for (Food food : visitors.get(i).getFoods()) {
                BigDecimal sum = MoneyUtils.multiply(2, food.getPrice(), food.getQuantity());
                a_2.a(food.getName(), 0,0,0);
                a_2.a(MoneyFormat.formatAmount(food.getPrice() == null ? BigDecimal.ZERO : food.getPrice()) + "*" + food.getQuantity().intValue() + "=" + MoneyFormat.formatAmount(sum), 2, 0, 0);
                visitorSum = MoneyUtils.sum(visitorSum, sum);
            }
            a_2.a("Итог: " + MoneyFormat.formatAmount(visitorSum), 2, 4, 0);
            totalSum = MoneyUtils.sum(totalSum, visitorSum);
        }
        a_2.a("\n");
        a_2.a("\n");

        a_2.a("Итого: " + MoneyFormat.formatRubles(totalSum), 2, 0, 18);

        a_2.a(8);
        a_2.a(1, 0);
        a_2.a((byte) 17);
    }

    @Override
    public void printItems(String serialNum, String docNum, String docDate, String checkNumLabel, String cardPanLabel, List<Food> items) throws UnsupportedEncodingException {
        a_2.a = "iso8859-5";
        a_2.a((byte)62);
        a_2.a("Чек №" + serialNum + "-" + docNum + "-" + docDate, 1, 0, 18);

        a_2.a("\n");
        a_2.a(cardPanLabel, 0, 0, 0);
        a_2.a(checkNumLabel, 0, 0, 0);

        a_2.a("\n");

        a_2.a("-----------------------------------------", 1, 0, 0);
        a_2.a("\n");

        // Each item prints its own truncated quantity; a comment follows only when it is non-null.
        for (Food item: items) {
            a_2.a(item.getQuantity().intValue() + " * " + item.getName(), 0, 0, 18);
            if ((item.getComment() != null)) {
                a_2.a(item.getComment(), 0, 0, 18);
            }
        }
        a_2.a("\n");
        a_2.a("-----------------------------------------", 1, 0, 0);
        a_2.a("\n");

        a_2.a(8);
        a_2.a(1, 0);
        a_2.a((byte) 17);
    }

    @Override
    public void printItem(String serialNum, String docNum, String docDate, String checkNumLabel, String cardPanLabel, Food food, BigDecimal quantity, boolean isDelete) throws UnsupportedEncodingException {
        a_2.a = "iso8859-5";
        a_2.a((byte)62);

        // isDelete adds the "ОТМЕНА" banner above the header; the rest matches printItems for one
        // food and uses the quantity argument.
        if (isDelete) {
            a_2.a("*****************************************", 1, 0, 0);
            a_2.a("ОТМЕНА", 1, 0, 18);
            a_2.a("*****************************************", 1, 0, 0);
        }

        a_2.a("Чек №" + serialNum + "-" + docNum + "-" + docDate, 1, 0, 18);

        a_2.a("\n");
        a_2.a(cardPanLabel, 0, 0, 0);
        a_2.a(checkNumLabel, 0, 0, 0);

        a_2.a("\n");

        a_2.a("-----------------------------------------", 1, 0, 0);
        a_2.a("\n");

        a_2.a(quantity.intValue() + " * " + food.getName(), 0, 0, 18);
        if ((food.getComment() != null)) {
            a_2.a(food.getComment(), 0, 0, 18);
        }
        a_2.a("\n");
        a_2.a("-----------------------------------------", 1, 0, 0);
        a_2.a("\n");

        a_2.a(8);
        a_2.a(1, 0);
        a_2.a((byte) 17);

    }

    @Override
    public int getLineWidth() {
        // Returns 0 rather than a real character count.
        return 0;
    }

    @Override
    public void printParams(Map<String, String> params) {

    }

    @Override
    public void printLine(String s) {

    }

    @Override
    public void printPair(String pairs, String barcode) {

    }

    @Override
    public void begin() {

    }

    @Override
    public void finish() {

    }

    @Override
    public void cut() {

    }

    @Override
    public void close() {
        // Skipped when the constructor failed, and any exception while closing is swallowed, so
        // close never throws.
        if (printer != null) {
            try {
                a_2.a();
            } catch (Exception e) {
                // Errors while closing the connection are ignored
            }
        }
    }
}
