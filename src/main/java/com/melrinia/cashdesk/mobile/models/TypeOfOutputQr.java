/*
 * Lists three QR output choices, each with a display label and a string value of "1", "2" or "3".
 */
package com.melrinia.cashdesk.mobile.models;

public enum TypeOfOutputQr {
    NOT_SHOW("Не отображать", "1"),
    SHOW_LINK("Отображать ссылку на чек", "2"),
    SHOW_QR("Отображать фискальные данные", "3");

    private String name;
    /**
     * The value is a String, not an int, and this enum has no lookup from value back to a
     * constant, so callers compare with getValue themselves.
     */
    private String value;

    TypeOfOutputQr(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
