/*
 * Pairs each printable code type with its numeric code, read through the public code field.
 */
package com.melrinia.cashdesk.hardware.incotex.enums;

/**
 * Тип печатаемого кода.
 */
public enum BarcodeType {
    EAN_13(1),
    QR(2);

    public final int code;

    BarcodeType(int code) {
        this.code = code;
    }
}
