/*
 * Input filter that rejects edits leaving a number field outside a digit-count pattern, and turns
 * a typed dot into a comma.
 */
package com.melrinia.cashdesk.mobile.util;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DecimalInputFilter implements InputFilter {

    private Pattern pattern;

    public DecimalInputFilter(Integer precision, Integer scale) {
        // precision caps the digits before the separator and scale the digits after it; with 5 and
        // 2, a candidate of 123.45 matches and 123.456 does not.
        this.pattern = Pattern.compile((precision == null ? "[0-9]+" : "[0-9]{0," + precision + "}+") +
                (scale == null ? "" : "((\\.[0-9]{0," + scale + "})?)||(\\\\.)?"));
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder sb = new StringBuilder(dest.toString());
        if (source != null && !"".equals(source.toString())) {
            // For a deletion the source is empty, so the candidate stays the current text.
            sb.replace(dstart, dend, source.toString());
        }
        Matcher matcher = pattern.matcher(MoneyFormat.normalizeDecimalString(sb.toString()));
        // Returning an empty string discards the edit.
        if (!matcher.matches()) {
            return "";
        }
        // Returning null keeps the edit as typed; returning a comma replaces the dot.
        return source != null && source.toString().equals(".") ? "," : null;
    }
}
