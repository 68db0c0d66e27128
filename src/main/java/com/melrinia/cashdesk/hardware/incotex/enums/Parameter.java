/*
 * Pairs each device parameter with its tag and the fixed length in bytes of its value, both read
 * through public final fields.
 */
package com.melrinia.cashdesk.hardware.incotex.enums;

/**
 * Параметры ККТ: тег и длина значения в байтах.
 */
public enum Parameter {
    FN_STATUS(0x01, 29),
    REGISTRATION_RESULTS(0x02, 39),
    TURN_INFO(0x03, 5),
    STATUS_OF_INFORMATION_EXCHANGE(0x04, 12),
    OFD_IP_ADDRES_FOR_SEND_FISCAL_DATA(0x10, 64),
    OFD_PORT_FOR_SEND_FISCAL_DATA(0x11, 2),
    OFD_SERVER_TIMER(0x12, 2);

    public final int tag;
    public final int length;

    Parameter(int tag, int length) {
        this.tag = tag;
        this.length = length;
    }
}
