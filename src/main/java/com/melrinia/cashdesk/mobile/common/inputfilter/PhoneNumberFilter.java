/*
 * Accepts an inserted chunk only if all of it is an optional plus followed by digits, spaces and
 * hyphens. Only the new text is checked, so deletions pass and a lone plus can be typed anywhere.
 */
package com.melrinia.cashdesk.mobile.common.inputfilter;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Фильтр для набора телефона.
 */

public class PhoneNumberFilter implements InputFilter {
    private Pattern pattern = Pattern.compile("\\+?[0-9 -]*");

    public PhoneNumberFilter() {
    }

    /**
     * Wraps one filter in an array ready for setFilters.
     */
    public static InputFilter[] createFilters() {
        return new InputFilter[]{new PhoneNumberFilter()};
    }

    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        Matcher matcher = pattern.matcher(source);
        if (matcher.matches()) return null;
        return "";
    }
}
