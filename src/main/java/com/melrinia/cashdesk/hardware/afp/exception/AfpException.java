/*
 * Unchecked exception for protocol failures, built either from a message or by wrapping another
 * cause.
 */
package com.melrinia.cashdesk.hardware.afp.exception;

public class AfpException extends RuntimeException {
    public AfpException(String message) {
        super(message);
    }

    public AfpException(Throwable cause) {
        super(cause);
    }
}
