package com.melrinia.cashdesk.hardware.astral.pojo.enums;

/**
 * Вид изменения цены позиции: скидка или надбавка.
 */
public enum DicountAllowanceCode {
    DISCOUNT(0),
    ALLOWANCE(1);

    private int code;

    DicountAllowanceCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
