package com.melrinia.cashdesk.mobile.util;

import android.text.InputFilter;
import android.text.Spanned;

import java.math.BigDecimal;

public class MinAmountFilter implements InputFilter {

    private BigDecimal minValue;

    public MinAmountFilter(BigDecimal minValue) {
        this.minValue = minValue;
    }
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        try {
            // Source is appended after all of dest, ignoring dstart and dend. Returning null
            // accepts the edit; "" rejects it.
            String fullText = dest.toString() + source.toString();

            if (MoneyUtils.parseDecimal(fullText).compareTo(minValue) >= 0) {
                return null;
            }
        } catch (NumberFormatException nfe){
            Logger2.logError(nfe);
        }

        return "";
    }
}
