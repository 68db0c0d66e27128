package com.melrinia.cashdesk.mobile.enums;

/**
 * Alignment of a line printed by the fiscal core; value is the code it takes.
 */
public enum AlignManual {
    LEFT("По левому краю", 0),
    CENTER("По центру", 1),
    RIGHT("По правому краю", 2);

    private String description;
    private int value;

    AlignManual(String description, int value) {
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
