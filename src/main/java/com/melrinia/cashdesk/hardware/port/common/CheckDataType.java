package com.melrinia.cashdesk.hardware.port.common;

/**
 * Вид данных чека, записываемых перед его открытием; в кадр идет текст type.
 */
public enum CheckDataType {
    DELETE_DATA("0"),
    EMAIL("1"),
    GSM_NUMBER("2"),
    CORRECTION("3"),
    CORRECTION_DESC1("4"),
    CORRECTION_DESC2("5"),
    DOCUMENT_DATE("6"),
    DOCUMENT_NUMBER("7");

    public final String type;

    CheckDataType(String type) {
        this.type = type;
    }
}
