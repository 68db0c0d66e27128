package com.melrinia.cashdesk.mobile.enums;

/**
 * Payment type of a fiscal core document; value is the code it takes.
 */
public enum PayTypeManual {
    CASH("НАЛИЧНЫМИ", 0);

    private String description;
    private int value;

    PayTypeManual(String description, int value) {
        this.description = description;
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public String getDescription() {
        return description;
    }
}
