/*
 * Ways an amount can be paid, coded 0 to 4 with Russian labels.
 */
package com.melrinia.cashdesk.client.bean;

/**
 * Тип оплаты
 *
 */

public enum PaymentType implements EnumCodeDescription {

    CASH(0, "Наличными"),
    CARD(1, "Безналичными"),
    PREPAYMENT(2, "Предоплатой"),
    POSTPAYMENT(3, "Постоплатой"),
    OTHER(4, "Встречным предоставлением");

    private final int code;
    private final String description;

    PaymentType(int code, String descr) {
        this.code = code;
        this.description = descr;
    }

    @Override
    public String getDescription() {
        return this.description;
    }

    @Override
    public int getCode() {
        return this.code;
    }

    /**
     * Takes an Integer, so a null code reaches EnumUtils unchanged; unlike the other enums, it
     * passes no error fragment and true as the last argument.
     */
    public static PaymentType fromCode(Integer id) {
        return EnumUtils.fromCode(id, values(), null, true);
    }

    public static PaymentType fromDescription(String descr) {
        return EnumUtils.fromDescription(descr, values(), null, null, true);
    }

}
