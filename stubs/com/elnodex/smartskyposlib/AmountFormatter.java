// Stand-in for a piece of the SmartSky POS library (com.elnodex.smartskyposlib) that the first commit
// does not hold.
package com.elnodex.smartskyposlib;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class AmountFormatter {
    private AmountFormatter() {
    }

    /** Rubles with two decimals, e.g. 12.5 as "12.50". */
    public static String formatAmount(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
