package com.melrinia.cashdesk.hardware;

/**
 * Протокол, указанный в поле Protocol кадра PPP. IP приходит и в сжатом однобайтовом виде (0x21).
 */
public enum Protocol {
    IP(0x0021),
    LCP(0xC021),
    IPCP(0x8021);

    public final int code;

    Protocol(int code) {
        this.code = code;
    }

    /**
     * Неизвестный протокол дает null.
     */
    public static Protocol from(int code) {
        for (Protocol protocol : values()) {
            if (protocol.code == code) {
                return protocol;
            }
        }
        return null;
    }
}
