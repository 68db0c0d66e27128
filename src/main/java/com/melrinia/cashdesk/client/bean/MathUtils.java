/*
 * Static helpers that sum, subtract and multiply BigDecimal varargs, rounding half up to a scale
 * that defaults to 2, plus a helper that shifts the decimal point. The three aggregate operations
 * follow the same rules: null or empty input gives null, a lone element comes back unchanged, and
 * null elements among several are skipped.
 */
package com.melrinia.cashdesk.client.bean;

import java.math.BigDecimal;

public class MathUtils {

    private MathUtils() {}

    public static BigDecimal sum(int scale, BigDecimal... decimals) {
        if (decimals == null || decimals.length == 0) {
            return null;
        }
        // A single element is returned as it is, without rescaling and possibly null, so sum(2,
        // 1.005) gives 1.005, not 1.01.
        if (decimals.length == 1) {
            return decimals[0];
        }

        // Null elements are skipped. For example, 0.125 and 1 add up to 1.125, which rounds half
        // up to 1.13, and two nulls give 0.00.
        BigDecimal result = BigDecimal.ZERO;
        for (BigDecimal decimal : decimals) {
            if (decimal != null) {
                result = result.add(decimal);
            }
        }
        return result.setScale(scale, BigDecimal.ROUND_HALF_UP);
    }

    public static BigDecimal sum(BigDecimal... decimals) {
        return sum(2, decimals);
    }

    /**
     * Вычитает из первого числа все следующие.
     */
    public static BigDecimal subtract(BigDecimal... decimals) {
        return subtract(2, decimals);
    }

    public static BigDecimal subtract(int scale, BigDecimal... decimals) {
        if (decimals == null || decimals.length == 0) {
            return null;
        }
        if (decimals.length == 1) {
            return decimals[0];
        }
        // With two or more elements, a null first value makes the whole result null, while null
        // values after it are ignored.
        if (decimals[0] == null) {
            return null;
        }

        // For example, subtract(10, 3.333, null) computes 6.667 and rounds it to 6.67.
        BigDecimal result = decimals[0];
        for (int i = 1; i < decimals.length; i++) {
            if (decimals[i] != null) {
                result = result.subtract(decimals[i]);
            }
        }
        return result.setScale(scale, BigDecimal.ROUND_HALF_UP);
    }


    /**
     * Moves the point left by position digits with no rounding, so 12345 with position 2 gives
     * 123.45. A negative position moves the point right. decimal must not be null.
     */
    public static BigDecimal movePoint(BigDecimal decimal, int position) {
        return decimal.movePointLeft(position);
    }

    public static BigDecimal multiply(int scale, BigDecimal... decimals) {
        if (decimals == null || decimals.length == 0) {
            return null;
        }
        if (decimals.length == 1) {
            return decimals[0];
        }

        // Starts from one, so null factors act as 1. For example, 2.5 times 0.333 is 0.8325, which
        // rounds to 0.83, and two or more nulls give 1.00.
        BigDecimal result = BigDecimal.ONE;
        for (BigDecimal decimal : decimals) {
            if (decimal != null) {
                result = result.multiply(decimal);
            }
        }
        return result.setScale(scale, BigDecimal.ROUND_HALF_UP);
    }

    public static BigDecimal multiply(BigDecimal... decimals) {
        return multiply(2, decimals);
    }
}
