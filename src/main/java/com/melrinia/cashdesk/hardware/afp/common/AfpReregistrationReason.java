/*
 * Enumerates re-registration reasons, each with a numeric code and a Russian description, and maps
 * a code back to its constant.
 */
package com.melrinia.cashdesk.hardware.afp.common;

public enum AfpReregistrationReason {
    REPLACE_FN(1, "Замена ФН"),
    CHANGE_OFD(2, "Смена ОФД"),
    CHANGE_REQUISITES(3, "Смена реквизитов пользователя"),
    CHANGE_SETTINGS(4, "Смена настроек ККТ");

    private int code;
    private String description;

    AfpReregistrationReason(int code, String description) {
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
     * Searches all four constants in turn; any unknown code, such as 0 or 5, returns null, so
     * callers must check the result.
     */
    public static AfpReregistrationReason fromCode(int code) {
        for (AfpReregistrationReason reregistrationReason : AfpReregistrationReason.values()) {
            if (reregistrationReason.code == code) return reregistrationReason;
        }
        return null;
    }
}
