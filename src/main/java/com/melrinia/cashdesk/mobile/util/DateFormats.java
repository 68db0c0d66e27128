/*
 * Factory methods that return a new SimpleDateFormat on each call for the app's fixed patterns, so
 * callers can change or use an instance without affecting other callers.
 */
package com.melrinia.cashdesk.mobile.util;

import java.text.SimpleDateFormat;

/**
 * Фабрика для создания редко меняемых форматов дат
 */
public class DateFormats {

    public static SimpleDateFormat dateFormat() {
        return new SimpleDateFormat("dd.MM.yyyy");
    }

    public static SimpleDateFormat timeFormat() {
        return new SimpleDateFormat("HH:mm");
    }

    public static SimpleDateFormat dateTimeFormat() {
        // MMMM prints the full month name in the device's default locale.
        return new SimpleDateFormat("dd MMMM yyyy, HH:mm");
    }

    public static SimpleDateFormat dateTimeCompactFormat() {
        // Ten digits with no separators: day, month, two-digit year, hour, minute.
        return new SimpleDateFormat("ddMMyyHHmm");
    }

    public static SimpleDateFormat isoDateFormat() {
        return new SimpleDateFormat("yyyy-MM-dd");
    }
}
