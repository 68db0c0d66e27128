package com.melrinia.cashdesk.client.bean;

/**
 * Group of a contractor. The code is the bit number in the group mask.
 */
public enum ContractorGroupTypeDto implements EnumCodeDescription {

    PRINCIPAL(0, "Принципал"),
    BUYER(1, "Покупатель");

    private static final String ERR_MSG_TYPE = "группы контрагента";

    private final int code;
    private final String description;

    ContractorGroupTypeDto(int code, String description) {
        this.code = code;
        this.description = description;
    }

    /**
     * A null or unknown code gives null.
     */
    public static ContractorGroupTypeDto fromCode(Integer code) {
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
