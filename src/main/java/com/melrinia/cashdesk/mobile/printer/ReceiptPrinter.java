/*
 * Defines what a printer driver offers for producing a receipt. This covers starting and finishing
 * a job, printing plain, paired and item lines, visitor and food lists and key-value parameters,
 * cutting the paper and reporting the line width. Because it extends Closeable with a close that
 * throws nothing, an instance fits try-with-resources without a catch.
 */
package com.melrinia.cashdesk.mobile.printer;

import com.melrinia.cashdesk.mobile.models.Food;
import com.melrinia.cashdesk.mobile.models.Visitor;

import java.io.Closeable;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

public interface ReceiptPrinter extends Closeable {

    /**
     * Releases the printer; declares no IOException, so callers close without a try.
     */
    @Override
    void close();

    void begin();

    void printLine(String line);

    void printPair(String first, String second);

    void printItem(String itemName, String quantity, String price, String doublePrice, String weight, Food model, BigDecimal coef, boolean sleep) throws UnsupportedEncodingException;

    void printVisitors(String title, String clientName, String additionalInfo, String quantity, String openingTime, String closingTime, List<Visitor> visitors) throws UnsupportedEncodingException;

    void printItems(String title, String clientName, String additionalInfo, String quantity, String openingTime, List<Food> foods) throws UnsupportedEncodingException;

    void printParams(Map<String, String> params);

    int getLineWidth();

    void finish();

    void cut();
}
