/*
 * Builds an eight-byte LCP terminate request with a fixed id of 50 and no data, so its length
 * field is 4.
 */
package com.melrinia.cashdesk.hardware.lcp;

public class LcpTerminateMessage extends LcpMessage {
    public LcpTerminateMessage() {
        this.code = LcpCode.TERMINATE_REQUEST;
        this.id = 50;
    }

    public byte[] toBytes() {
        return new byte[]{
            (byte) 0xFF, // address
            (byte) 3, // control
            (byte) 0xC0, // LCP protocol 0xC021
            (byte) 0x21,
            (byte) this.code.code,
            (byte) this.id,
            0,
            4,
        };
    }


    @Override
    public String toString() {
        return "LcpTermMessage{" + "code=" + this.code + '}';
    }
}
