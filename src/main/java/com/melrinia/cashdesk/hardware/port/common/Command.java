/*
 * Holds each command's code as four hexadecimal digit characters, read through the public code
 * field.
 */
package com.melrinia.cashdesk.hardware.port.common;

/**
 * Команды ККТ. Код команды — четыре шестнадцатеричные цифры, в кадре каждая цифра идет байтом
 * 0x30 + цифра (байты 6..9 кадра).
 */
public enum Command {
    OPEN_NONFISCAL_CHECK("0026"),
    CLOSE_NONFISCAL_CHECK("0027"),
    /**
     * Letters are hex digits too: by the class comment's encoding, the A in 002A is 10 and goes
     * out as byte 0x30 + 10 = 0x3A.
     */
    PRINT_TEXT_IN_NONFISCAL_CHECK("002A"),
    PAPER_PULLING("002C"),
    OPEN_FISCAL_CHECK("0030"),
    SALE_REGISTRATION("0031"),
    TOTAL("0035"),
    CLOSE_FISCAL_CHECK("0038"),
    CANCEL_FISCAL_CHECK("003C"),
    REPORT("0045"),
    DEPOSIT_AND_PAYOUT("0046"),
    CHECK_STATUS("004A"),
    PRINT_BARCODE("0054"),
    DIAGNOSTIC_INFO("005A"),
    PRINT_DIVIDING_LINE("005C"),
    READ_INN("0063"),
    CASHIER_REGISTRATION("0065"),
    CORRECTION("0066"),
    WRITE_FISCAL_CHECK_DATA("0067"),
    GET_FN_INFO("0068"),
    FN_STATUS_OFD_CONNECTION("0069"),
    OFD_OPERATIONS("006A"),
    /**
     * Each F is 15, so bytes 6..9 for 00FF are 0x30 0x30 0x3F 0x3F.
     */
    PROGRAMMING("00FF");

    public final String code;

    Command(String code) {
        this.code = code;
    }
}
