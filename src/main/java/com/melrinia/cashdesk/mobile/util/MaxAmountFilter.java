/*
 * Input filter for an amount field. An edit is accepted only when the value it would produce lies
 * between maxValue and the number currently in the layout's edit text, in either order. Text that
 * can't be parsed is logged and the edit is rejected.
 */
package com.melrinia.cashdesk.mobile.util;

import android.text.InputFilter;
import android.text.Spanned;

import com.google.android.material.textfield.TextInputLayout;

import java.math.BigDecimal;

public class MaxAmountFilter implements InputFilter {
    private BigDecimal maxValue;
    private TextInputLayout layout;

    public MaxAmountFilter(BigDecimal maxValue, TextInputLayout layout) {
        this.maxValue = maxValue;
        this.layout = layout;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        try {
            if(CommonUtils.isEmpty3((Object) layout.getEditText().getText().toString()))
                return "";

            // The text as it will read after the edit: the part of dest before dstart, then the
            // inserted source slice, then the rest after dend.
            String dest_text = dest.subSequence(0, dstart).toString() + source.subSequence(start, end).toString() + dest.subSequence(dend, dest.length()).toString();
            if (dest_text.isEmpty())
                return null;
            BigDecimal dest_value = new BigDecimal(MoneyFormat.normalizeDecimalString(dest_text));
            BigDecimal fieldValue = new BigDecimal(MoneyFormat.normalizeDecimalString(layout.getEditText().getText().toString()));

            // Both bounds are inclusive. With maxValue 100 and the field holding 50, "75" is
            // accepted while "120" and "40" are rejected.
            if (isInRange(maxValue, fieldValue, dest_value)) {
                return null;
            }
        } catch (NumberFormatException nfe){
            Logger2.logError(nfe);
        }

        return "";
    }

    /**
     * Works out on its own which of a and b is the larger bound, so the order of the arguments
     * doesn't matter.
     */
    private boolean isInRange(BigDecimal a, BigDecimal b, BigDecimal c) {
        return b.compareTo(a) > 0 ? c.compareTo(a) >= 0 && c.compareTo(b) <= 0 : c.compareTo(b) >= 0 && c.compareTo(a) <= 0;
    }
}
