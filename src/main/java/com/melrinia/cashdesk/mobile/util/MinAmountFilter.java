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
            // Source replaces the dstart..dend range of dest to form the resulting text. Returning null
            // accepts the edit; "" rejects it. Clearing the field is accepted.
            String fullText = dest.subSequence(0, dstart).toString()
                    + source.subSequence(start, end).toString()
                    + dest.subSequence(dend, dest.length()).toString();

            if (fullText.isEmpty() || MoneyUtils.parseDecimal(fullText).compareTo(minValue) >= 0) {
                return null;
            }
        } catch (NumberFormatException nfe){
            Logger2.logError(nfe);
        }

        return "";
    }
}
