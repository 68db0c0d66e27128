/*
 * Pairs each document type with the mask value sent when it is opened, read through getMask.
 */
package com.melrinia.cashdesk.hardware.vikiprint.common;

/**
 * Типы открываемых документов; в э.ч.а. передается маска типа.
 */
public enum DocumentType {
    SERVICE(1),
    SALE(2),
    SALE_RETURN(3),
    ENTRY_CASH(4),
    PAY_CASH(5),
    PURCHASE(6),
    PURCHASE_RETURN(7),
    /**
     * There is no mask 8: CORRECTION goes from 7 straight to 9.
     */
    CORRECTION(9);

    private final int mask;

    DocumentType(int mask) {
        this.mask = mask;
    }

    public int getMask() {
        return mask;
    }
}
