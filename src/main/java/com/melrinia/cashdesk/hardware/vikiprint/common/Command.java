package com.melrinia.cashdesk.hardware.vikiprint.common;

/**
 * Команды э.ч.а.. Код команды — два ASCII-символа шестнадцатеричного номера, как они идут в пакете
 * после ID пакета (запрос) и в ответе.
 */
public enum Command {
    STATE("00"),
    SHIFT_COUNTER("01"),
    KKT_INFO("02"),
    RECEIPT_DATA("03"),
    START("10"),
    READ_TABLE("11"),
    WRITE_TABLE("12"),
    X_REPORT("20"),
    SHIFT_CLOSE("21"),
    SHIFT_OPEN("23"),
    OPEN_DOCUMENT("30"),
    CLOSE_DOCUMENT("31"),
    DISCARD_RECEIPT("32"),
    PRINT_TEXT("40"),
    PRINT_BARCODE("41"),
    ADD_NOMENCLATURE("42"),
    PAYMENT("47"),
    ENTRY_PAY_CASH("48"),
    CORRECTION("58"),
    READ_FN("78"),
    WRITE_RAW("E0");

    public final byte[] code;

    Command(String code) {
        this.code = code.getBytes();
    }
}
