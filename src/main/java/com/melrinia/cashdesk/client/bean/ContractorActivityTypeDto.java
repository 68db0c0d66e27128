package com.melrinia.cashdesk.client.bean;

/**
 * Agent sign of a contractor. The code is the bit number in the activity mask.
 */
public enum ContractorActivityTypeDto implements EnumCodeDescription {

    BANK_PAYMENT_AGENT(0, "Банковский платежный агент"),
    BANK_PAYMENT_SUBAGENT(1, "Банковский платежный субагент"),
    PAYMENT_AGENT(2, "Платежный агент"),
    PAYMENT_SUBAGENT(3, "Платежный субагент"),
    ATTORNEY(4, "Поверенный"),
    COMMISSIONER(5, "Комиссионер"),
    AGENT(6, "Агент");

    private static final String ERR_MSG_TYPE = "признака агента";

    private final int code;
    private final String description;

    ContractorActivityTypeDto(int code, String description) {
        this.code = code;
        this.description = description;
    }

    /**
     * A null or unknown code gives null.
     */
    public static ContractorActivityTypeDto fromCode(Integer code) {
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
