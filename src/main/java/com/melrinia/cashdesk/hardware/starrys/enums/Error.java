/*
 * Maps the error code from the response header to a constant with a description; findFromCode
 * scans linearly.
 */
package com.melrinia.cashdesk.hardware.starrys.enums;

/**
 * Код ошибки из последнего байта заголовка ответа.
 */
public enum Error {
    NO_ERROR(0x00, "Ошибок нет"),
    UNKNOWN_COMMAND(0x01, "Неизвестная команда, неверный формат посылки или неизвестные параметры"),
    WRONG_FN_STATE(0x02, "Неверное состояние ФН"),
    FN_ERROR(0x03, "Ошибка ФН"),
    TURN_OVER_24(0x4E, "Смена превысила 24 часа"),
    PRINTING(0x50, "Идет печать предыдущей команды"),
    NO_PAPER(0x6B, "Нет чековой ленты"),
    WRONG_MODE(0x73, "Команда не поддерживается в данном режиме"),
    UNKNOWN(-1, "Неизвестная ошибка");

    private final long code;
    private final String description;

    Error(long code, String description) {
        this.code = code;
        this.description = description;
    }

    /**
     * null — ошибки нет; неизвестный код дает UNKNOWN.
     */
    public static Error findFromCode(Long code) {
        // A missing code means no error was reported, and returning early also keeps the Long from
        // being unboxed while null.
        if (code == null) {
            return NO_ERROR;
        }
        for (Error error : values()) {
            // The Long is unboxed for the comparison; an unlisted code such as 0x04 falls through
            // to UNKNOWN, and -1 matches UNKNOWN itself.
            if (error.code == code) {
                return error;
            }
        }
        return UNKNOWN;
    }

    public String getDescription() {
        return description;
    }
}
