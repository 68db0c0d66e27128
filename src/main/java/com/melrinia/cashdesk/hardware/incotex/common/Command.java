package com.melrinia.cashdesk.hardware.incotex.common;

/**
 * Команды ККТ: код команды — один байт кадра после длины.
 */
public enum Command {
    SOFTWARE_INFO(0x01),
    READ_PARAMETERS(0x11),
    PROGRAMMING(0x12),
    DOCUMENT(0x21),
    CHECK_TAPE(0x22),
    PRINT_CODE(0x23),
    WRITE_MESSAGE(0x31),
    READ_OFD_DATA(0x32);

    public final int code;

    Command(int code) {
        this.code = code;
    }
}
