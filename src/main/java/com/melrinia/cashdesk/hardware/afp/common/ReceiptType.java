/*
 * Correction receipt calculation signs numbered 1 to 4, read through the public code field.
 */
package com.melrinia.cashdesk.hardware.afp.common;

/**
 * Признак расчета чека коррекции.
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
