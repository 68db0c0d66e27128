package com.melrinia.cashdesk.hardware.port.common;

/**
 * Вид данных чека, записываемых перед его открытием; в кадр идет текст type.
 */
public enum CheckDataType {
    DELETE_DATA("0"),
    EMAIL("1"),
    GSM_NUMBER("2");

    public final String type;

    CheckDataType(String type) {
        this.type = type;
    }
}
