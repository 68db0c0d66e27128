/*
 * Pairs IPCP message kinds with codes 1 to 7; fromCode maps a received code back by linear scan.
 */
package com.melrinia.cashdesk.hardware.ipcp;

/**
 * Коды сообщений IPCP.
 */
public enum IpcpCode {
    CONFIGURE_REQUEST(1),
    CONFIGURE_ACK(2),
    CONFIGURE_NAK(3),
    CONFIGURE_REJECT(4),
    TERMINATE_REQUEST(5),
    TERMINATE_ACK(6),
    CODE_REJECT(7);

    public final int code;

    IpcpCode(int code) {
        this.code = code;
    }

    /**
     * Неизвестный код дает null.
     */
    public static IpcpCode fromCode(int code) {
        for (IpcpCode ipcpCode : values()) {
            if (ipcpCode.code == code) {
                return ipcpCode;
            }
        }
        // Any code outside 1 to 7, such as 0 or 8, gives null, so callers must check before using
        // the result.
        return null;
    }
}
