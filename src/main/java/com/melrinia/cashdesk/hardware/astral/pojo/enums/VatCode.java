/*
 * Pairs each VAT rate with a Russian description and an integer code, and maps a code back to a
 * constant.
 */
package com.melrinia.cashdesk.hardware.astral.pojo.enums;

public enum VatCode {
    VAT_18("НДС 18%", 1),
    VAT_20("НДС 20%", 1),
    VAT_10("НДС 10%", 2),
    VAT_118("НДС 18/118", 3),
    VAT_120("НДС 20/120", 3),
    VAT_110("НДС 10/110", 4),
    VAT_0("НДС 0%", 5),
    VAT_NOT("НДС не облагается", 6);

    private String description;

    private int code;

    VatCode(String description, int code) {
        this.description = description;
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public int getCode() {
        return code;
    }

    /**
     * Returns the first match in declaration order, so the shared codes resolve as 1 to VAT_18 and
     * 3 to VAT_118; an unknown code throws IllegalArgumentException.
     */
    public static VatCode fromCode(int value) {
        for (VatCode code : values()) {
            if (code.code == value) return code;
        }
        throw new IllegalArgumentException("Illegal code: " + value);
    }
}
