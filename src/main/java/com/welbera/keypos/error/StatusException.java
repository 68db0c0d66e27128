/*
 * Exception holding only an integer status code, read back through getCode.
 */
package com.welbera.keypos.error;

public class StatusException extends Exception {
    private int code;

    public StatusException(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
