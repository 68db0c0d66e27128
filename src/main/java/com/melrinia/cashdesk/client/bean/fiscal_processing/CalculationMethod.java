/*
 * Closed set of calculation methods, each pairing a numeric code with a fixed label. Two static
 * lookups delegate to the shared enum helper, one by code and one by label.
 */
package com.melrinia.cashdesk.client.bean.fiscal_processing;

import com.melrinia.cashdesk.client.bean.EnumCodeDescription;
import com.melrinia.cashdesk.client.bean.EnumUtils;

public enum CalculationMethod implements EnumCodeDescription {
    /**
     * The codes run in declaration order, so getCode() equals ordinal() + 1. For example, FULL_PAY
     * is ordinal 3 and code 4.
     */
    PREPAY_FULL(1, "ПРЕДОПЛАТА 100%"),
    PREPAY_PARTIAL(2, "ПРЕДОПЛАТА"),
    AVANS(3, "АВАНС"),
    FULL_PAY(4, "ПОЛНЫЙ РАСЧЕТ"),
    PARTIAL_SETTLEMENT_AND_CREDIT(5, "ЧАСТИЧНЫЙ РАСЧЕТ И КРЕДИТ"),
    TRANSFER_ON_CREDIT(6, "ПЕРЕДАЧА В КРЕДИТ"),
    CREDIT_PAYMENT(7, "ОПЛАТА КРЕДИТА");

    /**
     * Only the code lookup receives this constant; the label lookup passes null in its place.
     */
    private static final String ERR_MSG_TYPE = "признака расчета";

    private final int code;
    private final String description;

    CalculationMethod(int code, String description){
        this.code = code;
        this.description = description;
    }

    public static CalculationMethod fromCode(Integer code) {
        return EnumUtils.fromCode(code, CalculationMethod.values(), ERR_MSG_TYPE);
    }

    public static CalculationMethod fromDescription(String description) {
        return EnumUtils.fromDescription(description, CalculationMethod.values(), null, null, false);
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
