/*
 * Enumerates reasons for re-registering a cash register, each with a numeric code and a Russian
 * description; fromCode maps a code back to its constant by linear search.
 */
package com.melrinia.cashdesk.hardware.atol;

/**
 * Класс причин для перерегистрации на кассовом аппарате
 * Код и описание причины
 */
public enum AtolReregistrationReason {

    REPLACE_FN(1, "Замена ФН"),
    CHANGE_OFD(2, "Смена ОФД"),
    CHANGE_REQUISITES(3, "Смена реквизитов пользователя"),
    CHANGE_SETTINGS(4, "Смена настроек ККТ");

    private int code;
    private String description;

    AtolReregistrationReason(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Scans all four constants; any code outside 1 to 4, such as 0 or 5, returns null, so callers
     * must null-check.
     */
    public static AtolReregistrationReason fromCode(int code) {
        for (AtolReregistrationReason ar : AtolReregistrationReason.values()) {
            if (ar.code == code) return ar;
        }
        return null;
    }
}
