package com.melrinia.cashdesk.mobile.enums;

/**
 * Payment totals the fiscal core counts, per shift and for all time; code is the counter it
 * takes, name the caption shown.
 */
public enum MsposCounter {
    CASH("Наличные", 0),
    CARD("Безналичные", 1);

    private String name;
    private int code;

    MsposCounter(String name, int code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public int getCode() {
        return code;
    }
}
