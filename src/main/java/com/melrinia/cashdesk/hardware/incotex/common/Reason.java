/*
 * Maps the reason codes 1 to 4 to constants, each carrying a Russian description. fromCode scans
 * values() in order and returns null for any code outside that range, so callers must check for
 * null.
 */
package com.melrinia.cashdesk.hardware.incotex.common;

public enum Reason {
    /**REPLACE_FN<br>
     * Замена ФН
     * */
    REPLACE_FN(1, "Замена ФН"),

    /**CHANGE_OFD<br>
     * Смена ОФД
     * */
    CHANGE_OFD(2, "Смена ОФД"),

    /**CHANGE_REQUISITES<br>
     * Смена реквизитов пользователя
     * */
    CHANGE_REQUISITES(3, "Смена реквизитов пользователя"),

    /**CHANGE_SETTINGS<br>
     * Смена настроек ККТ
     * */
    CHANGE_SETTINGS(4, "Смена настроек ККТ");

    private int code;
    private String description;

    Reason(int code, String description) {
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
     * The codes here are consecutive, not bit flags, so 3 means CHANGE_REQUISITES alone and is not
     * read as 1 plus 2.
     */
    public static Reason fromCode(int code) {
        for (Reason reason : Reason.values()) {
            if (reason.code == code) {
                return reason;
            }
        }
        return null;
    }
}
