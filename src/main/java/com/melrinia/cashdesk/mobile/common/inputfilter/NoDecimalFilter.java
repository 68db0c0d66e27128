/*
 * Refuses any inserted chunk that contains a period, so a pasted "1.5" is dropped whole; null
 * keeps other input unchanged.
 */
package com.melrinia.cashdesk.mobile.common.inputfilter;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Фильтр для запрета точки.
 */
public class NoDecimalFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (source.toString().contains(".")) return "";
        return null;
    }
}
