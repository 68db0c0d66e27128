/*
 * A mutable holder pairing a scanned barcode string with its source, a hardware scanner or the
 * camera, and a handled flag that callers can read and change after construction.
 */
package com.melrinia.cashdesk.mobile.barcode;

public class BarcodeEvent {
    private String barcode;
    private BarcodeEvent.Source source;
    /**
     * Boxed, so getHandled returns null when null was passed in, and unboxing that in a condition
     * throws NullPointerException.
     */
    private Boolean handled;

    public BarcodeEvent(String barcode, BarcodeEvent.Source source, Boolean handled) {
        this.barcode = barcode;
        this.source = source;
        this.handled = handled;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public Boolean getHandled() {
        return handled;
    }

    public void setHandled(Boolean handled) {
        this.handled = handled;
    }

    public static enum Source {
        SCANNER, CAMERA
    }
}
