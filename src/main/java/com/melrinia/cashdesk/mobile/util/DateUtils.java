/*
 * Builds day bounds in the default time zone and formats dates through DateFormats.dateFormat().
 * Every format and formatDate overload ends in the same Date call. The bounds pair up, so the span
 * from startOfDay to endOfDay of one date covers each millisecond of that day.
 */
package com.melrinia.cashdesk.mobile.util;

import java.util.Calendar;
import java.util.Date;

/**
 * Day bounds and the dd.MM.yyyy text of dates picked in the report filters.
 */
public class DateUtils {

    public static Date startOfDay(Date date) {
        // Works on a fresh Calendar, so the Date passed in is left unchanged.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return startOfDay(calendar).getTime();
    }

    /**
     * Changes the given calendar to 00:00:00.000 of its day and returns it.
     */
    public static Calendar startOfDay(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /**
     * 23:59:59.999 of the day.
     */
    public static Date endOfDay(Date date) {
        // Also a fresh Calendar in the default time zone, so for the same date the result falls on
        // the same day as startOfDay.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar.getTime();
    }

    public static String format(Date date) {
        return DateFormats.dateFormat().format(date);
    }

    public static String format(Calendar calendar) {
        return format(calendar.getTime());
    }

    public static String formatDate(Date date) {
        return format(date);
    }

    public static String formatDate(Calendar calendar) {
        return format(calendar.getTime());
    }
}
