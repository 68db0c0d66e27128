package com.alnolix.pclservice;

/**
 * Stand-in for the payment terminal service's transaction output (outside SDK): the link-level
 * error of the exchange with the terminal.
 */
public class TransactionOut {

    public enum ErrorCode {
        SUCCESS,
        NO_TERMINAL,
        FORMAT_ERROR
    }

    private String c3Error = ErrorCode.NO_TERMINAL.toString();

    public String getC3Error() {
        return c3Error;
    }

    public void setC3Error(String c3Error) {
        this.c3Error = c3Error;
    }
}
