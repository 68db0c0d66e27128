/*
 * Pairs each calculation sign with its code 1 to 4, read through code.
 */
package com.melrinia.cashdesk.hardware.incotex.enums;

/**
 * Признак расчета (тег 1054).
 */
public enum ReceiptType {
    SALE(1),
    SALE_RETURN(2),
    PURCHASE(3),
    PURCHASE_RETURN(4);

    public final int code;

    ReceiptType(int code) {
        this.code = code;
    }
}
