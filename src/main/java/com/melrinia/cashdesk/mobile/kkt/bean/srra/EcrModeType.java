/*
 * Maps a numeric mode reported by the register to its text. Each constant pairs an id with a
 * description, and getById scans values() in order and returns the first match.
 */
package com.melrinia.cashdesk.mobile.kkt.bean.srra;

/**
 * The register's ECR mode with its description.
 */
public enum EcrModeType {
    /**
     * The ids run from 0 to 15 with no gaps or repeats, so each id in that range finds exactly one
     * description.
     */
    WORKING(0, "Принтер в рабочем режиме"),
    DATA_OUTPUT(1, "Выдача данных"),
    SHIFT_OPEN(2, "Открытая смена, 24 часа не кончились"),
    SHIFT_EXPIRED(3, "Открытая смена, 24 часа кончились"),
    SHIFT_CLOSED(4, "Закрытая смена"),
    PASSWORD_LOCK(5, "Блокировка по неправильному паролю налогового инспектора"),
    DATE_CONFIRMATION(6, "Ожидание подтверждения ввода даты"),
    DECIMAL_POINT(7, "Разрешение изменения положения десятичной точки"),
    DOCUMENT_OPEN(8, "Открытый документ"),
    TECHNOLOGICAL_RESET(9, "Режим разрешения технологического обнуления"),
    TEST_RUN(10, "Тестовый прогон"),
    FULL_FISCAL_REPORT(11, "Печать полного фискального отчета"),
    LONG_REPORT(12, "Печать длинного отчета"),
    SLIP_DOCUMENT(13, "Работа с фискальным подкладным документом"),
    SLIP_PRINTING(14, "Печать подкладного документа"),
    SLIP_READY(15, "Фискальный подкладной документ сформирован");

    private int id;
    private String description;

    EcrModeType(int id, String description) {
        this.id = id;
        this.description = description;
    }

    /**
     * The description of the mode, or null for a mode this list lacks.
     */
    public static String getById(int id) {
        // values() returns a new array on each call, which this loop scans. For example,
        // getById(4) returns the closed-shift text, while getById(16) matches no constant and
        // reaches the null return.
        for (EcrModeType value : values()) {
            if (value.id == id) {
                return value.description;
            }
        }
        // Callers must handle null for any id outside 0 to 15, negative ones included.
        return null;
    }
}
