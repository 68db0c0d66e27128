package com.melrinia.cashdesk.hardware.incotex.enums;

/**
 * Получатель сообщения: принтер ККТ или ОФД (квитанция, переданная через ККТ).
 */
public enum MessageType {
    PRINTER(1),
    OFD(2);

    public final int code;

    MessageType(int code) {
        this.code = code;
    }
}
