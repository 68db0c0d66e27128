/*
 * BigDecimal arithmetic for money amounts. It converts to and from minor units (hundredths), and
 * multiplies, sums and subtracts while tolerating nulls, rounding HALF_UP to a scale that defaults
 * to 2. Division truncates. User-entered decimal strings are parsed after
 * MoneyFormat.normalizeDecimalString.
 */
package com.melrinia.cashdesk.mobile.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class MoneyUtils {

    /**
     * Null gives 0. 12.345 becomes 1234.5 and rounds HALF_UP to 1235.
     */
    public static long toMinorUnits(BigDecimal major) {
        return major == null ? 0 : shiftDecimal(major, -2).setScale(0, RoundingMode.HALF_UP).longValue();
    }

    /**
     * Building from the long's string keeps the value exact. 1235 becomes 12.35.
     */
    public static BigDecimal fromMinorUnits(long minor) {
        return shiftDecimal(fromLong(minor), 2).setScale(2, RoundingMode.HALF_UP);
    }

    /**
     * Moves the decimal point left by scale places; a negative value moves it right.
     * shiftDecimal(1.5, -2) gives 150.
     */
    public static BigDecimal shiftDecimal(BigDecimal major, int scale) {
        return major.movePointLeft(scale);
    }

    /**
     * With a single argument, it is returned as is: not rounded, and possibly null. Null arguments
     * count as zero, so they make the product 0. multiply(2, 1.005, 3) gives 3.015, rounded to
     * 3.02.
     */
    public static BigDecimal multiply(int scale, BigDecimal... arguments) {
        if (arguments == null || arguments.length == 0)
            return null;

        if (arguments.length == 1) {
            return arguments[0];
        }

        BigDecimal result = BigDecimal.ONE;

        for (BigDecimal argument : arguments) {
            if (argument == null)
                argument = BigDecimal.ZERO;

            result = result.multiply(argument);
        }

        return result.setScale(scale, RoundingMode.HALF_UP);
    }

    public static BigDecimal divide(int scale, BigDecimal dividend, BigDecimal divisor) {
        if (dividend == null || divisor == null) {
            return null;
        }
        // ROUND_DOWN truncates toward zero: 10 / 3 at scale 2 gives 3.33, and -10 / 3 gives -3.33.
        // A zero divisor throws ArithmeticException.
        return dividend.divide(divisor, scale, BigDecimal.ROUND_DOWN);
    }

    public static BigDecimal multiply(BigDecimal... arguments) {
        return multiply(2, arguments);
    }

    /**
     * Null arguments are skipped, so if every argument is null the result is zero at the given
     * scale. A single argument is returned without rounding.
     */
    public static BigDecimal sum(int scale, BigDecimal... arguments) {
        if (arguments == null || arguments.length == 0)
            return null;

        if (arguments.length == 1) {
            return arguments[0];
        }

        BigDecimal result = BigDecimal.ZERO;

        for (BigDecimal argument : arguments) {
            if (argument != null)
                result = result.add(argument);
        }

        return result.setScale(scale, RoundingMode.HALF_UP);
    }

    public static BigDecimal sum(BigDecimal... arguments) {
        return sum(2, arguments);
    }

    public static BigDecimal subtract(int scale, BigDecimal... arguments) {
        if (arguments == null || arguments.length == 0)
            return null;

        if (arguments.length == 1) {
            return arguments[0];
        }

        // A null minuend makes the whole result null, while later nulls are skipped.
        // subtract(10.00, null, 2.555) gives 7.445, which rounds to 7.45.
        if (arguments[0] == null)
            return null;

        BigDecimal result = arguments[0];

        for (int i = 1; i < arguments.length; i++) {
            if (arguments[i] != null)
                result = result.subtract(arguments[i]);
        }

        return result.setScale(scale, RoundingMode.HALF_UP);
    }

    public static BigDecimal subtract(BigDecimal... arguments) {
        return subtract(2, arguments);
    }

    /**
     * Blank input gives null. Text that can't be parsed throws NumberFormatException, which the
     * amount filters catch.
     */
    public static BigDecimal parseDecimal(String s) {
        if (CommonUtils.isEmpty3((Object) s)) {
            return null;
        }
        return new BigDecimal(MoneyFormat.normalizeDecimalString(s));
    }

    /**
     * Has no blank check, so blank input reaches the BigDecimal constructor.
     */
    public static BigDecimal parseDecimal(int scale, String s) {
        return new BigDecimal(MoneyFormat.normalizeDecimalString(s)).setScale(scale, RoundingMode.HALF_UP);
    }

    /**
     * Parses at scale 3 and never throws.
     */
    public static BigDecimal parseAmount(String s) {
        return parseAmountOrZero(3, s);
    }

    public static BigDecimal parseAmountOrZero(int scale, String s){
        try {
            // normalize decimals
            s = MoneyFormat.normalizeDecimalString(s);
            // convert empty to null
            if (CommonUtils.isEmpty3((Object) s.replaceAll("[0.]+", ""))) {
                s = null;
            }
            if (CommonUtils.isPresent((Object) s)) {
                return parseDecimal(scale, s);
            }
            else {
                return BigDecimal.ZERO;
            }
        } catch (NumberFormatException e) {
            // Any text that can't be parsed also gives zero.
            return BigDecimal.ZERO;
        }
    }

    /**
     * Going through the string gives an exact value at scale 0.
     */
    public static BigDecimal fromInt(int value) {
        return new BigDecimal(Integer.toString(value));
    }

    public static BigDecimal fromLong(long value) {
        return new BigDecimal(Long.toString(value));
    }
}
