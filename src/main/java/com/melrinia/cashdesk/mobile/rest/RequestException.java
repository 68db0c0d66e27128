/*
 * Unchecked exception for failed API requests. It carries either a message or a numeric code, and
 * the code stays zero unless the code constructor was used.
 */
package com.melrinia.cashdesk.mobile.rest;

public class RequestException extends RuntimeException {

    private int errorCode;

    public RequestException() {

    }

    public RequestException(int errorCode) {
        this.errorCode = errorCode;
    }

    public RequestException(String message) {
        super(message);
    }

    public int getErrorCode() {
        return errorCode;
    }
}
