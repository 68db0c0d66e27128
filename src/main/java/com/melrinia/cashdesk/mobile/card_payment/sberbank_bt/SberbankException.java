/*
 * Checked exception raised when a synchronous card reader operation fails, times out or is
 * interrupted.
 */
package com.melrinia.cashdesk.mobile.card_payment.sberbank_bt;

public class SberbankException extends Exception {

    public SberbankException(String s) {
        super(s);
    }

    public SberbankException(String s, Throwable throwable) {
        super(s, throwable);
    }
}
