/*
 * Lists the cash register commands, each pairing a numeric protocol code with a text description,
 * and converts between them. Lookups by code or description scan every constant in declaration
 * order, and getBytes turns the code into bytes through ByteUtils for outgoing packets.
 */
package com.melrinia.cashdesk.hardware.mercurius_proto.common;

import com.melrinia.cashdesk.hardware.mercurius_proto.utils.ByteUtils;

/**
 * Перечисление всех команд для обмена данными с ККТ
 */
public enum Command {
    CMD_FR_VT_LOGIN(100, "Начало авторизации - пока не используется"),
    CMD_FR_VT_SESSION_OPEN(101, "Открытие сессии"),
    CMD_FR_VT_SESSION_CLOSE(102, "Закрытие сессии"),
    CMD_FR_VT_SHIFT_OPEN(103, "Открытие смены"),
    CMD_FR_VT_SHIFT_CLOSE(104, "Закрытие смены"),
    CMD_FR_VT_TICKET_OPEN(105, "Открытие чека"),
    CMD_FR_VT_TICKET_OPER(106, "Добавить операцию в чековый буфер"),
    CMD_FR_VT_TICKET_CLOSE(107, "Закрытие чека"),
    CMD_FR_VT_TICKET_RESET(108, "Сброс чекового буфера"),
    CMD_FR_VT_GET_PARAM_KKT(109, "Запрос таблицы параметров ККТ"),
    CMD_FR_VT_GET_STATUS_KKT(110, "Запрос состояния ККТ"),
    CMD_FR_VT_X_REPORT(111, "Отчет О Текущем Состоянии Расчетов"),
    CMD_FR_VT_CASH_IN_OUTCOME(112, "Напечатать Чек Внесения/Выемки"),
    CMD_FR_VT_PRINT_TEXT_STRING(113, "Напечатать строку произвольного текста"),
    CMD_FR_VT_PRINT_BARCODE(114, "Напечатать штрихкод"),
    CMD_FR_VT_GET_LINE_LENGTH(115, "Получить ширину строки чека в символах"),
    /**
     * The code -1 is outside the 100–115 range; Packet.unpack assigns this constant to startup
     * packets, which carry no command code.
     */
    CMD_CONNECT(-1, "");

    private final int code;
    private final String description;

    Command(int code, String description) {
        this.code = code;
        this.description = description;
    }

    /**
     * Returns null for an unknown code, so an unpacked packet can hold a null command; for
     * example, 107 yields CMD_FR_VT_TICKET_CLOSE.
     */
    public static Command fromCode(int code) {
        for (Command command : values()) {
            if (command.getCode() == code)
                return command;
        }
        return null;
    }

    /**
     * Needs an exact, case-sensitive text match; a null argument matches nothing and returns null.
     */
    public static Command fromDescription(String description) {
        for (Command command : values()) {
            if (command.getDescription().equals(description))
                return command;
        }
        return null;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public byte[] getBytes() {
        return ByteUtils.getBytes(code, 2, true);
    }

}
