/*
 * A day, month and year triple, mapped by Gson under the device's JSON names, that converts to and
 * from java.util.Calendar. The month is shifted between Calendar's 0-based numbering and the
 * 1-based value stored here; for example, January is Calendar.MONTH 0 and is stored as 1. The
 * no-argument constructor captures today's date in the default time zone.
 */
package com.melrinia.cashdesk.hardware.starrys.model;

import com.google.gson.annotations.SerializedName;

import java.util.Calendar;

/**
 * Календарная дата
 */
public class CalendarDate {

    @SerializedName("Day")
    private Integer day;
    @SerializedName("Month")
    private Integer month;
    @SerializedName("Year")
    private Integer year;

    public CalendarDate() {
        this(Calendar.getInstance());
    }

    public CalendarDate(Calendar calendar) {
        day = calendar.get(Calendar.DAY_OF_MONTH);
        month = calendar.get(Calendar.MONTH) + 1; //0-based
        year = calendar.get(Calendar.YEAR);
    }

    /**
     * Starts from the current instant, so only the date fields are replaced and the time of day
     * stays at now. A null day, month or year fails with NullPointerException on unboxing.
     */
    public Calendar toCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.MONTH, month - 1); //0-based
        calendar.set(Calendar.YEAR, year);
        return calendar;
    }

    public Integer getDay() {
        return day;
    }

    public void setDay(Integer day) {
        this.day = day;
    }

    public Integer getMonth() {
        return month;
    }

    public void setMonth(Integer month) {
        this.month = month;
    }

    public Integer getYear() {
        return year;
    }

    public void setYear(Integer year) {
        this.year = year;
    }
}
