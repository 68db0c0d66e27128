/*
 * Mutable holder for a shift's open flag, shift number and current receipt number. The numbers are
 * boxed Long, so either may be null, and unboxing a null into a long throws NullPointerException.
 * The setters change fields in place with no checks.
 */
package com.melrinia.cashdesk.mobile.kkt.bean;

public class ShiftState {

    private boolean isOpen;
    private Long shiftNumber;
    private Long currentReceiptNumber;

    public ShiftState(boolean isOpen, Long shiftNumber, Long currentReceiptNumber) {
        this.isOpen = isOpen;
        this.shiftNumber = shiftNumber;
        this.currentReceiptNumber = currentReceiptNumber;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public Long getShiftNumber() {
        return shiftNumber;
    }

    public void setShiftNumber(Long shiftNumber) {
        this.shiftNumber = shiftNumber;
    }

    public Long getCurrentReceiptNumber() {
        return currentReceiptNumber;
    }

    public void setCurrentReceiptNumber(Long currentReceiptNumber) {
        this.currentReceiptNumber = currentReceiptNumber;
    }
}
