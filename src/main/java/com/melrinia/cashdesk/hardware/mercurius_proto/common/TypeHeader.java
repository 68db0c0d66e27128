package com.melrinia.cashdesk.hardware.mercurius_proto.common;

/**
 * Типы заголовков пакета (первые два байта данных). STARTUP - код, с которого начинаются данные
 * стартового пакета (ByteUtils.STARTUP_PACKET_DATA).
 */
public enum TypeHeader {
    STARTUP(0x6400),
    STATUS(0x0001),
    REQ_STATUS(0x0002),
    CMD_SEND(0x0003),
    CMD_END(0x0004),
    ACK(0x0005),
    ACK_END(0x0006);

    private final int code;

    TypeHeader(int code) {
        this.code = code;
    }

    public static TypeHeader fromCode(int code) {
        for (TypeHeader header : values()) {
            if (header.code == code)
                return header;
        }
        return null;
    }

    public int getCode() {
        return code;
    }
}
