/*
 * Maps payment method codes 1 to 7 to constants and back.
 */
package com.melrinia.cashdesk.hardware.starrys.enums;

/**
 * Признак способа расчета позиции.
 */
public enum PaymentAttribute {
    FULL_PREPAYMENT(1),
    PREPAYMENT(2),
    ADVANCE(3),
    FULL_PAYMENT(4),
    PARTIAL_PAYMENT_CREDIT(5),
    CREDIT_TRANSFER(6),
    CREDIT_PAYMENT(7);

    private final long code;

    PaymentAttribute(long code) {
        this.code = code;
    }

    public static PaymentAttribute findFromCode(Integer code) {
        for (PaymentAttribute attribute : values()) {
            // Checking null first keeps a null Integer from being unboxed; the int is widened to
            // long. null, 0 or 8 all return null.
            if (code != null && attribute.code == code) {
                return attribute;
            }
        }
        return null;
    }

    public long getCode() {
        return code;
    }
}
