package com.melrinia.cashdesk.mobile.models;

/**
 * The error body of the fiscal processing API: its kind and message.
 */
public class ErrorEntity {
    private ErrorType type;
    private String message;

    public ErrorType getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }
}
