package com.melrinia.cashdesk.hardware.port.common;

/**
 * Тип открываемого фискального чека; в кадр идет текст type.
 */
public enum CheckType {
    SALES("1"),
    RETURN_SALES("2"),
    PURCHASES("3"),
    RETURN_PURCHASES("4"),
    SHIFT_OPEN("5"),
    SALES_CORRECTION("6"),
    PURCHASES_CORRECTION("7");

    public final String type;

    CheckType(String type) {
        this.type = type;
    }
}
