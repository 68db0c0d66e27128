/*
 * Lists tax system codes, each with a short display label and a numeric code, and turns a code
 * into a one-bit flag value.
 */
package com.melrinia.cashdesk.client.bean;

public enum TaxSystemCodeDto implements EnumCodeDescription {
    COMMON("ОСН", 0),
    SIMPLIFIED("УСН доход", 1),
    SIMPLIFIED_WITH_EXPENSE("УСН доход-расход", 2),
    ENVD("ЕНВД", 3),
    COMMON_AGRICULTURAL("ЕСХН", 4),
    PATENT("ПСН", 5);

    private final static String ERR_MSG_TYPE = "системы налогообложения";

    private final String description;
    private final int code;

    TaxSystemCodeDto(String description, int code) {
        this.description = description;
        this.code = code;
    }

    public static TaxSystemCodeDto fromCode(Integer code) {
        // Unboxes the argument first, so a null code throws NullPointerException before any
        // lookup.
        return EnumUtils.fromCode(code.intValue(), values(), ERR_MSG_TYPE);
    }

    /**
     * Returns one bit per system: COMMON gives 1, SIMPLIFIED 2, SIMPLIFIED_WITH_EXPENSE 4, ENVD 8,
     * COMMON_AGRICULTURAL 16 and PATENT 32.
     */
    public int getValueForKkt() {
        if (code == -1) {
            throw new IllegalArgumentException("Код системы налогообложения не определен");
        }
        return 1 << code;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public int getCode() {
        return code;
    }
}
