/*
 * Unchecked, message-only exception; it does not extend IncotexException.
 */
package com.melrinia.cashdesk.hardware.incotex.exception;

public class IncotexStateException extends RuntimeException{
    public IncotexStateException(String message) {
        super(message);
    }
}
