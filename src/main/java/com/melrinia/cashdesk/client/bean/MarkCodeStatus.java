package com.melrinia.cashdesk.client.bean;

/**
 * Whether a mark code of an item was registered.
 */
public enum MarkCodeStatus implements EnumCode {

    NOT_REGISTERED(0),
    REGISTERED(1);

    private static final String ERR_MSG_TYPE = "статуса кода маркировки";

    private final int code;

    MarkCodeStatus(int code) {
        this.code = code;
    }

    /**
     * A null or unknown code gives null.
     */
    public static MarkCodeStatus fromCode(Integer code) {
        return EnumUtils.fromCode(code, values(), ERR_MSG_TYPE, true);
    }

    @Override
    public int getCode() {
        return code;
    }
}
