/*
 * Numeric receipt type codes read through getCode; they are not contiguous, the two corrections
 * using 7 and 9.
 */
package com.melrinia.cashdesk.hardware.astral.pojo.enums;

/**
 * Тип открываемого чека.
 */
public enum ReceiptTypeCode {
    SELL(1),
    SELL_REFUND(2),
    BUY(3),
    BUY_REFUND(4),
    SELL_CORRECTION(7),
    BUY_CORRECTION(9);

    private int code;

    ReceiptTypeCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
