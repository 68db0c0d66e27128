/*
 * Refuses an edit as a whole, rather than truncating it, when the resulting text would be longer
 * than the maximum.
 */
package com.melrinia.cashdesk.mobile.common.inputfilter;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Фильтр для максимальной длины строки.
 */
public class MaxLengthFilter implements InputFilter {
    private int maxLength;

    public MaxLengthFilter(int maxLength) {
        this.maxLength = maxLength;
    }

    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Resulting length is the current length minus the replaced span plus the whole source;
        // with a maximum of 5, "abcd" plus typed "xy" gives 6 and is refused.
        if (dest.length() - (dend - dstart) + source.length() > maxLength)
            return "";

        return null;
    }
}
