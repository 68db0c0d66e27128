/*
 * Pairs a CalendarDate and a TimeOfDay, both set to the current moment at construction, and merges
 * them into one Calendar.
 */
package com.melrinia.cashdesk.hardware.starrys.model;

import com.google.gson.annotations.SerializedName;

import java.util.Calendar;

/**
 * Дата и время
 */
public class DateTime {

    @SerializedName("Date")
    private CalendarDate date = new CalendarDate();
    @SerializedName("Time")
    private TimeOfDay time = new TimeOfDay();

    public Calendar toCalendar() {
        // The date fields come from the date's Calendar, and hour, minute and second are copied
        // from the time's Calendar. Milliseconds remain those of the instant when the date
        // Calendar was created.
        Calendar calendar = date.toCalendar();
        Calendar timeCalendar = time.toCalendar();
        calendar.set(Calendar.HOUR_OF_DAY, timeCalendar.get(Calendar.HOUR_OF_DAY));
        calendar.set(Calendar.MINUTE, timeCalendar.get(Calendar.MINUTE));
        calendar.set(Calendar.SECOND, timeCalendar.get(Calendar.SECOND));
        return calendar;
    }

    public CalendarDate getDate() {
        return date;
    }

    public TimeOfDay getTime() {
        return time;
    }
}
