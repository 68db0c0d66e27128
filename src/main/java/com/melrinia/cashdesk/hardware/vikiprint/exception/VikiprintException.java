/*
 * Unchecked exception carrying either a message or a wrapped cause.
 */
package com.melrinia.cashdesk.hardware.vikiprint.exception;

public class VikiprintException extends RuntimeException {

    public VikiprintException(String message) {
        super(message);
    }

    public VikiprintException(Throwable cause) {
        super(cause);
    }
}
