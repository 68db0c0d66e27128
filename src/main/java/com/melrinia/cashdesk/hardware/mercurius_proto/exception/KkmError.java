/*
 * Maps the result code of a status packet to a constant with a description; fromCode scans the
 * constants linearly.
 */
package com.melrinia.cashdesk.hardware.mercurius_proto.exception;

/**
 * Коды результата в пакете-статусе ККТ (байт 2 данных)
 */
public enum KkmError {
    ERR_OK(0, "Нет ошибки"),
    ERR_NO_READY(1, "ККТ не готова"),
    /**
     * -1 marks unknown codes; fromCode falls back to this constant for any unlisted value, so
     * fromCode(2) gives ERR_UNKNOWN, not null.
     */
    ERR_UNKNOWN(-1, "Неизвестная ошибка");

    private final int code;
    private final String description;

    KkmError(int code, String description) {
        this.code = code;
        this.description = description;
    }

    /**
     * Неизвестный код дает ERR_UNKNOWN
     */
    public static KkmError fromCode(int code) {
        for (KkmError error : values()) {
            if (error.code == code)
                return error;
        }
        return ERR_UNKNOWN;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
