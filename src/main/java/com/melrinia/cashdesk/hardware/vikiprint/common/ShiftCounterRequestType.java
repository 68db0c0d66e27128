/*
 * Pairs each shift counter with its request code: 1 for the current state, 2 for the next receipt.
 */
package com.melrinia.cashdesk.hardware.vikiprint.common;

/**
 * Номер запрашиваемого сменного счетчика.
 */
public enum ShiftCounterRequestType {
    CURRENT_STATE_NUMBER(1),
    NEXT_RECEIPT_NUMBER(2);

    private final int code;

    ShiftCounterRequestType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
