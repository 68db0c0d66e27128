/*
 * Lists calculation methods, each with display text and an integer code numbered 0 to 6 in
 * declaration order, and resolves either form through EnumUtils.
 */
package com.melrinia.cashdesk.client.bean;

public enum CalculationMethodDto implements EnumCodeDescription {
    FULL_PAY("Полный расчет", 0),
    PREPAY_FULL("Предоплата 100%", 1),
    PREPAY_PARTIAL("Частичная предоплата", 2),
    REPAID_EXPENSE("Аванс", 3),
    PARTIAL_SETTLEMENT_AND_CREDIT("Частичный расчет и кредит", 4),
    TRANSFER_ON_CREDIT("Передача в кредит", 5),
    CREDIT_PAYMENT("Оплата кредита", 6);

    private static final String ERR_MSG_TYPE = "признака расчета";
    private final String description;
    private final int code;

    CalculationMethodDto(String description, int code) {
        this.description = description;
        this.code = code;
    }

    /**
     * Takes a boxed Integer, unlike the int lookups of the sibling enums; the error label is
     * passed to EnumUtils.
     */
    public static CalculationMethodDto fromCode(Integer code) {
        return EnumUtils.fromCode(code, values(), ERR_MSG_TYPE);
    }

    /**
     * Passes null where the sibling enums pass their error label.
     */
    public static CalculationMethodDto fromDescription(String description) {
        return EnumUtils.fromDescription(description, values(), null, null, false);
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
