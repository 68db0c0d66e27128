/*
 * Maps each receipt data query to its request number: 1 for the current document's counters, 2 for
 * the last closed receipt.
 */
package com.melrinia.cashdesk.hardware.afp.common;

/**
 * Номер запрашиваемых данных по чеку.
 */
public enum ReceiptDataRequestType {
    COUNTERS_CURRENT_DOCUMENT(1),
    LAST_CLOSED_RECEIPT_DATA(2);

    private final int requestNumber;

    ReceiptDataRequestType(int requestNumber) {
        this.requestNumber = requestNumber;
    }

    public int getRequestNumber() {
        return requestNumber;
    }
}
