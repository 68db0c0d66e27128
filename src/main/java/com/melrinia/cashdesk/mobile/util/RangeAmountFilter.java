/*
 * Input filter that accepts an edit only when the resulting text parses to a value between
 * minValue and maxValue, both inclusive and in either order. Text that can't be parsed is logged
 * and the edit is rejected.
 */
package com.melrinia.cashdesk.mobile.util;

import android.text.InputFilter;
import android.text.Spanned;

import java.math.BigDecimal;

public class RangeAmountFilter implements InputFilter {
    private BigDecimal minValue;
    private BigDecimal maxValue;

    public RangeAmountFilter(BigDecimal minValue, BigDecimal maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        try {
            // The text as it will read after the edit: the source slice replaces the dstart..dend
            // range of dest.
            String fullText = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
            BigDecimal value = MoneyUtils.parseDecimal(fullText);

            // parseDecimal gives null for empty text, so clearing the field is accepted.
            if (value == null || isInRange(minValue, maxValue, value)) {
                return null;
            }
        } catch (NumberFormatException nfe){
            Logger2.logError(nfe);
        }

        // Returning an empty string rejects the edit; returning null, as above, accepts it.
        return "";
    }

    /**
     * With a = 1 and b = 10, "5" passes while "0" and "11" fail. Swapping the bounds gives the
     * same results.
     */
    private boolean isInRange(BigDecimal a, BigDecimal b, BigDecimal c) {
        return b.compareTo(a) > 0 ? c.compareTo(a) >= 0 && c.compareTo(b) <= 0 : c.compareTo(b) >= 0 && c.compareTo(a) <= 0;
    }
}
