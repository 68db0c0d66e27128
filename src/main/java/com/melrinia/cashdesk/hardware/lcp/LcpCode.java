/*
 * Pairs LCP message kinds with codes 1 to 11; fromCode maps a received code back to a constant by
 * linear scan.
 */
package com.melrinia.cashdesk.hardware.lcp;

/**
 * Коды сообщений LCP.
 */
public enum LcpCode {
    CONFIGURE_REQUEST(1),
    CONFIGURE_ACK(2),
    CONFIGURE_NAK(3),
    CONFIGURE_REJECT(4),
    TERMINATE_REQUEST(5),
    TERMINATE_ACK(6),
    CODE_REJECT(7),
    PROTOCOL_REJECT(8),
    ECHO_REQUEST(9),
    ECHO_REPLY(10),
    DISCARD_REQUEST(11);

    public final int code;

    LcpCode(int code) {
        this.code = code;
    }

    /**
     * Неизвестный код дает null.
     */
    public static LcpCode fromCode(int code) {
        for (LcpCode lcpCode : values()) {
            if (lcpCode.code == code) {
                return lcpCode;
            }
        }
        // Codes outside 1 to 11 return null rather than throwing, so a switch on the result needs
        // a null check first.
        return null;
    }
}
