/*
 * Name, number and date of a document, mapped by Gson under the given JSON names. The values are
 * set once in the constructor and have no setters, and the number is kept as text.
 */
package com.melrinia.cashdesk.hardware.starrys.model;

import com.google.gson.annotations.SerializedName;

public class DocumentInfo {

    @SerializedName("Name")
    private String name;
    @SerializedName("Number")
    private String number;
    @SerializedName("Date")
    private CalendarDate date;

    public DocumentInfo(String name, String number, CalendarDate date) {
        this.name = name;
        this.number = number;
        this.date = date;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public CalendarDate getDate() {
        return date;
    }
}
