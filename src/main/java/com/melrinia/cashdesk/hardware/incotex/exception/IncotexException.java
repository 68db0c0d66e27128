/*
 * Unchecked exception built from either a message or a wrapped cause.
 */
package com.melrinia.cashdesk.hardware.incotex.exception;

public class IncotexException extends RuntimeException {
    public IncotexException(String message) {
        super(message);
    }

    public IncotexException(Throwable cause) {
        super(cause);
    }
}
