/*
 * Maps the two-character hex error code of a KKT reply to a constant with a Russian description.
 * fromBytes turns two byte values into characters and scans the constants in declaration order for
 * a matching code.
 */
package com.melrinia.cashdesk.hardware.afp.exception;

/**
 * Коды ошибок в ответе ККТ: два ASCII-символа шестнадцатеричного номера ошибки.
 */
public enum ErrorCode {
    NONE("00", "Ошибок нет"),
    WRONG_STATUS("01", "Функция невыполнима при данном статусе ККТ"),
    WRONG_FUNCTION("02", "В команде указан неверный номер функции"),
    WRONG_FORMAT("03", "Некорректный формат или параметр команды"),
    CHECKSUM("07", "Ошибка контрольной суммы в команде"),
    PAPER_END("08", "Конец бумаги"),
    PRINTER_NOT_READY("09", "Принтер не готов"),
    SHIFT_EXPIRED("0A", "Текущая смена больше 24 часов"),
    UNKNOWN("", "Неизвестная ошибка ККТ");

    private final String code;
    public final String desc;

    ErrorCode(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /**
     * Код из двух байт ответа; неизвестный код дает UNKNOWN.
     */
    public static ErrorCode fromBytes(int first, int second) {
        // Upper-casing lets a lowercase reply match: bytes 0x30 and 0x61 give "0a", then "0A",
        // which is SHIFT_EXPIRED.
        String code = new String(new char[]{(char) first, (char) second}).toUpperCase();
        for (ErrorCode errorCode : values()) {
            if (errorCode.code.equals(code))
                return errorCode;
        }
        // Any code not in the list ends here.
        return UNKNOWN;
    }
}
