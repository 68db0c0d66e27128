// Stand-in for one of the fiscal-register vendor's fiscal-storage commands (JavaPOS printer
// facade): the request values it is sent with and the reply fields the device fills in.
package com.obnolor.fiscalprinter.command;

public class FSReadDayParameters {

    private int sysPassword;
    private long dayNumber;
    private long receiptNumber;

    public void setSysPassword(int sysPassword) {
        this.sysPassword = sysPassword;
    }

    public long getDayNumber() {
        return dayNumber;
    }

    public long getReceiptNumber() {
        return receiptNumber;
    }
}
