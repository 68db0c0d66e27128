package com.melrinia.cashdesk.client.bean;

/**
 * Kind of a discount: a percent of the price or a sum of money.
 */
public enum DiscountType implements EnumCodeDescription {

    PERCENT(0, "Процент"),
    SUM(1, "Сумма");

    private static final String ERR_MSG_TYPE = "типа скидки";

    private final int code;
    private final String description;

    DiscountType(int code, String description) {
        this.code = code;
        this.description = description;
    }

    /**
     * A null or unknown code gives null.
     */
    public static DiscountType fromCode(Integer code) {
        return EnumUtils.fromCode(code, values(), ERR_MSG_TYPE, true);
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getDescription() {
        return description;
    }
}
