/*
 * Closed set of VAT rates, each pairing a numeric code with a fixed label. The static lookups by
 * code or label go through the shared enum helper.
 */
package com.melrinia.cashdesk.client.bean.fiscal_processing;

import com.melrinia.cashdesk.client.bean.EnumCodeDescription;
import com.melrinia.cashdesk.client.bean.EnumUtils;

public enum Vat implements EnumCodeDescription {
    /**
     * The codes do not follow declaration order: WITHOUT_VAT is ordinal 0 but code 6, and VAT_20
     * is ordinal 3 but code 1. Stored values must therefore use getCode(), not ordinal().
     */
    WITHOUT_VAT(6, "НДС не облагается"),
    VAT_0(5, "НДС 0%"),
    VAT_10(2, "НДС 10%"),
    VAT_20(1, "НДС 20%"),
    VAT_110(4, "НДС 10/110"),
    VAT_120(3, "НДС 20/120");

    private static final String ERR_MSG_TYPE = "НДС";

    private final int code;
    private final String description;

    Vat(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public static Vat fromCode(Integer code) {
        return EnumUtils.fromCode(code, Vat.values(), ERR_MSG_TYPE);
    }

    public static Vat fromDescription(String description) {
        return EnumUtils.fromDescription(description, Vat.values(), null, null, false);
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
