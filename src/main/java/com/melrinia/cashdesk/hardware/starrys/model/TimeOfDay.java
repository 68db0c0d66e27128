/*
 * Hour, minute and second of a day, mapped by Gson under the device's JSON names, that convert to
 * and from java.util.Calendar. The no-argument constructor captures the current time.
 */
package com.melrinia.cashdesk.hardware.starrys.model;

import com.google.gson.annotations.SerializedName;

import java.util.Calendar;

/**
 * Время дня
 */
public class TimeOfDay {

    @SerializedName("Hour")
    private Integer hour;
    @SerializedName("Minute")
    private Integer minute;
    @SerializedName("Second")
    private Integer second;

    public TimeOfDay() {
        this(Calendar.getInstance());
    }

    public TimeOfDay(Calendar calendar) {
        // HOUR_OF_DAY runs from 0 to 23, so 3 PM is stored as 15.
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        second = calendar.get(Calendar.SECOND);
    }

    /**
     * Starts from the current instant, so the date and milliseconds stay at now and only hour,
     * minute and second come from this object. A null field fails on unboxing.
     */
    public Calendar toCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        return calendar;
    }

    public void setHour(Integer hour) {
        this.hour = hour;
    }

    public void setMinute(Integer minute) {
        this.minute = minute;
    }

    public void setSecond(Integer second) {
        this.second = second;
    }
}
