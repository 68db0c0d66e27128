package com.melrinia.cashdesk.hardware.afp.common;

/**
 * Команды ККТ. Код команды — два ASCII-символа шестнадцатеричного номера, как они идут в пакете
 * после ID пакета (запрос) и в ответе.
 */
public enum Command {
    STATUS_FLAGS("00"),
    SHIFT_STATE("01"),
    KKT_INFO("02"),
    RECEIPT_DATA("03"),
    PRINTER_STATE("04"),
    READ_TABLE("11"),
    WRITE_SETTINGS_TABLE("12"),
    TIME_READ("13"),
    X_REPORT("20"),
    SHIFT_CLOSE("21"),
    SHIFT_OPEN("23"),
    OPEN_DOCUMENT("30"),
    CLOSE_DOCUMENT("31"),
    DISCARD_RECEIPT("32"),
    PRINT_TEXT("40"),
    ADD_NOMENCLATURE("42"),
    PAYMENT("47"),
    ENTRY_PAY_CASH("48"),
    FISCAL_ATTR("49"),
    SET_TAX_TYPE("4A"),
    CUSTOMER_ADDRESS("57"),
    CORRECTION("58"),
    OFD_REPORT("59"),
    REQUEST_FN_STATE("78"),
    LAST_FN_PARAMS("79");

    public final byte[] code;

    Command(String code) {
        this.code = code.getBytes();
    }
}
