/*
 * Pairs each correction kind with a lowercase string code; fromString matches case-sensitively, so
 * "self" gives SELF while "SELF" or null throws NoSuchElementException.
 */
package com.melrinia.cashdesk.hardware.atol.atol10.typeEnums;

import java.util.NoSuchElementException;
import java.util.Objects;

/** Тип коррекции */
public enum CorrectionType {

    SELF("self"),           // Самостоятельно
    INSTRUCTION("instruction"); // По предписанию

    private String strCorrectionType;

    CorrectionType(String strCorrectionType) {
        this.strCorrectionType = strCorrectionType;
    }

    public String getStrCorrectionType() {
        return strCorrectionType;
    }

    public static CorrectionType fromString(String string) {
        for (CorrectionType correctionType : CorrectionType.values()) {
            if (Objects.equals(correctionType.strCorrectionType, string)) return correctionType;
        }
        throw new NoSuchElementException();
    }
}
