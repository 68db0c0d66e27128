/*
 * Checked exception for terminal failures, carrying a message and optionally the underlying cause.
 */
package com.melrinia.cashdesk.mobile.card_payment.ingenico;

public class IngenicoException extends Exception {

    public IngenicoException(String s) {
        super(s);
    }

    public IngenicoException(String s, Throwable throwable) {
        super(s, throwable);
    }
}
