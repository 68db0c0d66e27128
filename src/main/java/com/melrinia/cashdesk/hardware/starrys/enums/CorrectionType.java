/*
 * Maps correction types 0 and 1 to constants and back.
 */
package com.melrinia.cashdesk.hardware.starrys.enums;

/**
 * Тип коррекции.
 */
public enum CorrectionType {
    INDEPENDENT(0),
    ORDER(1);

    private final long code;

    CorrectionType(long code) {
        this.code = code;
    }

    /**
     * The int argument is widened to long for the comparison; any other value, e.g. 2, returns
     * null.
     */
    public static CorrectionType findByCode(int code) {
        for (CorrectionType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return null;
    }

    public long getCode() {
        return code;
    }
}
