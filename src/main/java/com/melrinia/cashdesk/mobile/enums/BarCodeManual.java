package com.melrinia.cashdesk.mobile.enums;

/**
 * Barcode type printed by the fiscal core; value is the code it takes.
 */
public enum BarCodeManual {
    EAN13("EAN-13", 2);

    private String description;
    private int value;

    BarCodeManual(String description, int value) {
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
