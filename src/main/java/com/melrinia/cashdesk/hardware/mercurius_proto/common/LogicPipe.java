/*
 * Maps logical channel numbers 0 to 2 to constants and back; fromCode does a linear scan.
 */
package com.melrinia.cashdesk.hardware.mercurius_proto.common;

/**
 * Логические каналы обмена с ККТ (адрес канала в байтах 4-5 пакета)
 */
public enum LogicPipe {
    BROADCAST(0),
    PB_FISK_CMD_REG(1),
    PB_FISK_ANSW_REG(2);

    private final int code;

    LogicPipe(int code) {
        this.code = code;
    }

    public static LogicPipe fromCode(int code) {
        for (LogicPipe pipe : values()) {
            if (pipe.code == code)
                return pipe;
        }
        // Any other channel number gives null, so a caller decoding one must check it.
        return null;
    }

    public int getCode() {
        return code;
    }
}
