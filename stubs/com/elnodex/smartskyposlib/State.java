// Stand-in for a piece of the SmartSky POS library (com.elnodex.smartskyposlib) that the first commit
// does not hold.
// The states of the payment service, as codes on its AIDL interface.
package com.elnodex.smartskyposlib;

public enum State {
    STOPPED(0), READY(1), CONNECTING(2), DATA_EXCHANGE(3), ERROR(4);

    private final int code;

    State(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
