/*
 * Serializable snapshot holding an fn number, the current and last document numbers, an open flag
 * and a date-time. The numeric fields are primitives, so unset ones read as 0.
 */
package com.melrinia.cashdesk.mobile.kkt.bean;

import java.io.Serializable;
import java.util.Date;

public class FnInfo implements Serializable {

    private long fnNumber;
    private long currentDocument;
    private boolean isOpen;
    private Date dateTime;
    private long lastFdNumber;

    public long getCurrentDocument() {
        return currentDocument;
    }

    /**
     * Takes a Long but stores a primitive, so passing null throws NullPointerException on
     * unboxing.
     */
    public void setCurrentDocument(Long currentDocument) {
        this.currentDocument = currentDocument;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public Date getDateTime() {
        return dateTime;
    }

    public void setDateTime(Date dateTime) {
        this.dateTime = dateTime;
    }

    public long getFnNumber() {
        return fnNumber;
    }

    public void setFnNumber(long fnNumber) {
        this.fnNumber = fnNumber;
    }

    public long getLastFdNumber() {
        return lastFdNumber;
    }

    public void setLastFdNumber(long lastFdNumber) {
        this.lastFdNumber = lastFdNumber;
    }
}
