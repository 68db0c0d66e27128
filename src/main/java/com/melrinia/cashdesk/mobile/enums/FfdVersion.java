package com.melrinia.cashdesk.mobile.enums;

/**
 * Fiscal document format version offered at registration; value is the tag 1209 code.
 */
public enum FfdVersion {
    V_1_05("ФФД 1.05", 2);

    private String description;
    private int value;

    FfdVersion(String description, int value) {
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
