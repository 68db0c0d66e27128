/*
 * Client statuses, each with a code 0 to 3 and display text, resolved from either form through
 * EnumUtils with the label ERR_MSG_TYPE.
 */
package com.melrinia.cashdesk.client.bean;

public enum ClientStatusDto implements EnumCodeDescription {
    PRIORITY(0, "Приоритетный клиент"),
    ACTIVE(1, "Активный"),
    BLACK_LISTED(2,"В черном списке"),
    INACTIVE(3,"Неактивный");

    private static final String ERR_MSG_TYPE = "статуса клиента";
    private final int code;
    private final String description;

    ClientStatusDto(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public static ClientStatusDto fromCode(int code) {
        return EnumUtils.fromCode(code, values(), ERR_MSG_TYPE);
    }

    /**
     * Unlike CalculationMethodDto, this passes the error label to the description lookup too.
     */
    public static ClientStatusDto fromDescription(String description) {
        return EnumUtils.fromDescription(description, values(), ERR_MSG_TYPE, null, false);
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
