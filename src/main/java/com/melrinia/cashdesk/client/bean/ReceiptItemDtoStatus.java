/*
 * Gives a receipt line's status as a constant with a numeric code and a display text; the two
 * codes are 1 and 3, so they do not follow declaration order.
 */
package com.melrinia.cashdesk.client.bean;

/**
 * Статус позиции в чеке.
 */
public enum ReceiptItemDtoStatus implements EnumCodeDescription {
    OPEN(1, "Открыт"),
    DELETED(3, "Удален");

    private final int code;
    private final String description;

    ReceiptItemDtoStatus(int code, String description) {
        this.code = code;
        this.description = description;
    }

    /**
     * Looks up a status by its code through EnumUtils, accepting a boxed Integer.
     */
    public static ReceiptItemDtoStatus fromCode(Integer code) {
        return EnumUtils.fromCode(code, values(), null, true);
    }

    public String getDescription() {
        return this.description;
    }

    public int getCode() {
        return this.code;
    }
}
