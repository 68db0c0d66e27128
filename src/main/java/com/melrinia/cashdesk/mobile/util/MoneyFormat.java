package com.melrinia.cashdesk.mobile.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * Text forms of amounts, quantities and rates. A null value is formatted as zero.
 */
public class MoneyFormat {

    /**
     * "1 250,00": groups of three split by a space, comma before the two kopeck digits.
     */
    public static String formatRubles(BigDecimal value) {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setGroupingSeparator(' ');
        symbols.setDecimalSeparator(',');
        DecimalFormat format = new DecimalFormat("#,##0.00", symbols);
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(orZero(value));
    }

    /**
     * "1250.00": two decimals, dot, no grouping (receipt lines and input fields).
     */
    public static String formatAmount(BigDecimal value) {
        return orZero(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * The amount as formatRubles gives it, then the currency after a space when one is given:
     * "150,00 руб.", or "150,00" for an empty currency.
     */
    public static String formatMoneyWithCurrency(BigDecimal value, String currency) {
        String amount = formatRubles(value);
        return CommonUtils.isEmpty3(currency) ? amount : amount + " " + currency;
    }

    /**
     * Up to three decimals with trailing zeros dropped: 2 gives "2", 2.500 gives "2.5".
     */
    public static String formatQuantity(BigDecimal value) {
        return stripZeros(orZero(value).setScale(3, RoundingMode.HALF_UP));
    }

    /**
     * A rate or discount with two decimals at most and no trailing zeros: 10.50 gives "10.5".
     */
    public static String formatPlainRate(BigDecimal value) {
        return stripZeros(orZero(value).setScale(2, RoundingMode.HALF_UP));
    }

    /**
     * Only the integer part: 15.7 gives "15".
     */
    public static String formatWholeNumber(BigDecimal value) {
        return orZero(value).setScale(0, RoundingMode.DOWN).toPlainString();
    }

    /**
     * Makes typed text parseable by BigDecimal: spaces dropped, a comma read as the decimal point.
     * "1 250,5" gives "1250.5". null gives "".
     */
    public static String normalizeDecimalString(String value) {
        if (value == null) {
            return "";
        }
        return value.replaceAll("[\\s\u00a0]", "").replace(',', '.');
    }

    private static BigDecimal orZero(BigDecimal value) {
        return value == null ? BigDecimal.ZERO : value;
    }

    private static String stripZeros(BigDecimal value) {
        if (value.signum() == 0) {
            return "0";
        }
        return value.stripTrailingZeros().toPlainString();
    }
}
