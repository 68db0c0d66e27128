/*
 * Maps tax system codes 0 to 5 to constants and back through getCode and fromCode.
 */
package com.melrinia.cashdesk.hardware.mercurius_proto.common;

/**
 * Системы налогообложения (код передается в ККТ как TaxVariant)
 */
public enum TaxSystem {
    OSN(0),
    USN_INCOME(1),
    USN_INCOME_OUTCOME(2),
    ENVD(3),
    ESHN(4),
    PATENT(5);

    private final int code;

    TaxSystem(int code) {
        this.code = code;
    }

    public static TaxSystem fromCode(int code) {
        for (TaxSystem taxSystem : values()) {
            if (taxSystem.code == code)
                return taxSystem;
        }
        // An unknown code such as 6 throws IllegalArgumentException carrying the code in its
        // message, rather than returning null.
        throw new IllegalArgumentException("Неизвестная система налогообложения: " + code);
    }

    public int getCode() {
        return code;
    }
}
