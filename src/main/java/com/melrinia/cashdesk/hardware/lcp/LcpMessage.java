/*
 * Holds the code and id shared by each LCP message type, set by subclass constructors or by parse.
 */
package com.melrinia.cashdesk.hardware.lcp;

public abstract class LcpMessage {
    protected LcpCode code;
    protected int id;

    public void setCode(LcpCode code) {
        this.code = code;
    }

    public LcpCode getCode() {
        return code;
    }

    public int getId() {
        return id;
    }
}
