/*
 * Maps invitation statuses to the integer codes defined through EnumCode.
 */
package com.melrinia.cashdesk.client.bean;

public enum InvitationStatusDto implements EnumCode {
    /**
     * Codes do not follow declaration order: ACCEPTED is 0 while INVITED is 1, so ordinal() and
     * getCode() give different numbers and cannot be used in place of each other.
     */
    INVITED(1),
    ACCEPTED(0),
    DECLINED(2),
    CREATED(3);

    private final int code;

    InvitationStatusDto(int code) {
        this.code = code;
    }

    /**
     * A silent lookup, so an unknown code such as 7 returns null instead of throwing.
     */
    public static InvitationStatusDto fromCode(int code) {
        return EnumUtils.fromCode(code, values(), null, true);
    }

    @Override
    public int getCode() {
        return code;
    }
}
