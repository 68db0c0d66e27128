/*
 * Lists the command codes sent to the device. Each carries the two length bytes that follow the
 * code, low byte first, and MASTERCALL has no fixed length (null).
 */
package ru.fenvavo.util.d200lib.enums;

public enum CommandType {

    GET_INFO(80, new byte[]{0, 0}),
    TRANSACTION(109, new byte[]{0x33, 0}),
    MASTERCALL(160, null);

    private final byte code;
    private final byte[] bodyLength;

    CommandType(int code, byte[] bodyLength) {
        // Codes above 127 wrap when cast, so MASTERCALL's 160 is stored as -96.
        this.code = (byte) code;
        this.bodyLength = bodyLength;
    }

    public byte getCode() {
        return code;
    }

    public byte[] getBodyLength() {
        return bodyLength;
    }

}
