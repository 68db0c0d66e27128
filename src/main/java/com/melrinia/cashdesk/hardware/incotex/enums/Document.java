/*
 * Pairs each document kind with its numeric code, read through the public code field.
 */
package com.melrinia.cashdesk.hardware.incotex.enums;

/**
 * Код документа, формируемого командой DOCUMENT.
 */
public enum Document {
    SHIFT_OPEN_REPORT(2),
    CASH_RECEIPT(3),
    /**
     * Codes are explicit and not in order, so ordinal() cannot stand in for them.
     */
    CASH_RECEIPT_CORRECTION(31),
    SHIFT_CLOSE_REPORT(5),
    EGAIS_RETAIL(100);

    public final int code;

    Document(int code) {
        this.code = code;
    }
}
