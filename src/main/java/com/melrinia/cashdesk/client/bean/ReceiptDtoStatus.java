/*
 * Lists receipt statuses, each with a numeric code, a description and a flag saying whether goods
 * are recalculated; lookups by code or by description go through EnumUtils with extra arguments.
 */
package com.melrinia.cashdesk.client.bean;

public enum ReceiptDtoStatus implements EnumCodeDescription {

    CLOSED(0, "Выдан", true),
    OPEN(1, "Открыт", true),
    POSTPONED(2, "Отложен", true),
    DELETED(3, "Удален", false),
    CLOUD(4, "Облачный", false),
    QUEUE(5, "В очереди", false),
    ON_REGISTRATION(6, "На регистрации", false),
    REJECTED(7, "Отклонен", false),
    ;

    public final int code;
    public final String description;
    /**
     * True only for CLOSED, OPEN and POSTPONED.
     */
    private boolean isRecalculateGoods;

    ReceiptDtoStatus(int code, String description, boolean isRecalculateGoods) {
        this.code = code;
        this.description = description;
        this.isRecalculateGoods = isRecalculateGoods;
    }

    public static ReceiptDtoStatus fromCode(Integer code) {
        return EnumUtils.fromCode(code, ReceiptDtoStatus.values(), null, null, true);
    }

    public static ReceiptDtoStatus fromDescription(String description) {
        return EnumUtils.fromDescription(description, ReceiptDtoStatus.values(), null, null, true);
    }

    public static boolean checkRecalculateGoods(Integer code) {
        ReceiptDtoStatus status = fromCode(code);
        // Reads the flag straight from the fromCode result, so the code must map to a constant; a
        // null result would throw NullPointerException here.
        return status.isRecalculateGoods;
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
