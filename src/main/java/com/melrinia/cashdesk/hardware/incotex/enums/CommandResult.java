/*
 * Turns the numeric result code of a command into a constant with a readable description, read
 * through the public desc field; fromCode scans the constants in declaration order.
 */
package com.melrinia.cashdesk.hardware.incotex.enums;

/**
 * Код результата выполнения команды (два байта ответа после статуса).
 */
public enum CommandResult {
    OK(0x00, "Команда выполнена"),
    WRONG_STATE(0x01, "Команда не может быть выполнена в текущем состоянии ККТ"),
    WRONG_PARAMETER(0x02, "Неверный параметр команды"),
    FN_ERROR(0x03, "Ошибка ФН"),
    NO_PAPER(0x04, "Нет бумаги"),
    SHIFT_EXPIRED(0x05, "Смена превысила 24 часа"),
    UNKNOWN(-1, "Неизвестный код результата");

    private final int code;
    public final String desc;

    CommandResult(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /**
     * Неизвестный код дает UNKNOWN.
     */
    public static CommandResult fromCode(int code) {
        for (CommandResult result : values()) {
            if (result.code == code) {
                return result;
            }
        }
        // Any unlisted code, such as 0x06, lands here; -1 matches UNKNOWN directly before the
        // fallback is reached.
        return UNKNOWN;
    }
}
