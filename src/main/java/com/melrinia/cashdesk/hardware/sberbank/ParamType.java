/*
 * Maps packet block tags to constants with a readable name. Each tag is held as a one-element byte
 * array so findByByte can compare it with a given array. Response tags are the request tags with
 * the high bit set, e.g. 0x81 for 0x01.
 */
package com.melrinia.cashdesk.hardware.sberbank;

import java.util.Arrays;

/**
 * Теги блоков пакета. Теги с суффиксом _R приходят в ответе терминала.
 */
enum ParamType {
    MESSAGE_ID(0x01, "Тип сообщения"),
    ECR_NUMBER(0x02, "Номер кассы"),
    ERN(0x03, "Номер операции кассы"),
    TRANSACTION_AMOUNT(0x04, "Сумма"),
    INVOICE_NUMBER(0x0B, "Номер чека терминала"),
    AUTHORIZATION_ID(0x13, "Код авторизации"),
    SRV_SUBFUNCTION(0x1A, "Подфункция сервисной операции"),
    MESSAGE_ID_R(0x81, "Тип сообщения"),
    ECR_NUMBER_R(0x82, "Номер кассы"),
    ERN_R(0x83, "Номер операции кассы"),
    INVOICE_NUMBER_R(0x8B, "Номер чека терминала"),
    AUTHORIZATION_ID_R(0x93, "Код авторизации"),
    RESPONSE_CODE(0x9B, "Код ответа"),
    RECEIPT(0x9C, "Чек"),
    VISUAL_HOST_RESPONSE(0xA0, "Ответ хоста"),
    STATUS_TEXT(0xA1, "Состояние");

    private final byte[] code;
    private final String name;

    ParamType(int code, String name) {
        // The cast keeps the low 8 bits, so 0x81 is stored as the signed byte -127, and lookups
        // compare these signed values.
        this.code = new byte[]{(byte) code};
        this.name = name;
    }

    /**
     * Тег, не входящий в перечень, дает null.
     */
    static ParamType findByByte(byte[] code) {
        // Arrays.equals also compares lengths, so only a one-byte array can match; a null or
        // longer array falls through to null.
        for (ParamType paramType : values()) {
            if (Arrays.equals(paramType.code, code)) {
                return paramType;
            }
        }
        return null;
    }

    byte[] getCode() {
        return code;
    }

    String getName() {
        return name;
    }
}
