/*
 * Fixed set of online order statuses, each with a numeric code and a Russian display label, with
 * lookups by code or by label that delegate to EnumUtils.
 */
package com.melrinia.cashdesk.client.bean;

/**
 * Типы статусов онлайн-заказа.
 *
 */

public enum OnlineOrderStatusTypeDto implements EnumCodeDescription {

    /**
     * Codes follow declaration order from 0 to 7, so each code equals the constant's ordinal, and
     * inserting a constant mid-list would break that match.
     */
    NEW(0, "Новый"),
    ACCEPTED(1, "Подтвержден"),
    DISTRIBUTED(2, "Распределен"),
    ISSUED(3, "Выдан"),
    REFUSED(4, "Отменен"),
    REFUND(5, "Возврат"),
    DELETED(6, "Удален"),
    FINISHED(7, "Завершен");

    /**
     * Passed to both lookups as the status-type fragment for their error messages.
     */
    private static final String ERR_MSG_PART = "статуса онлайн-заказа";

    private final int code;
    private final String description;

    OnlineOrderStatusTypeDto(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public static OnlineOrderStatusTypeDto fromCode(int code) {
        return EnumUtils.fromCode(code, values(), ERR_MSG_PART);
    }

    public static OnlineOrderStatusTypeDto fromDescription(String descr) {
        return EnumUtils.fromDescription(descr, values(), ERR_MSG_PART, null, false);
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
