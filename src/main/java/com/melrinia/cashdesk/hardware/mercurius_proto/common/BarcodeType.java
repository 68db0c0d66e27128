/*
 * Holds the single supported barcode type, QR, with code 8 read through getCode.
 */
package com.melrinia.cashdesk.hardware.mercurius_proto.common;

/**
 * Типы штрихкодов для печати
 */
public enum BarcodeType {
    QR(8);

    private final int code;

    BarcodeType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
