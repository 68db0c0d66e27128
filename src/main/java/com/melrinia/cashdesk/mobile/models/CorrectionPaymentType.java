package com.melrinia.cashdesk.mobile.models;

/**
 * How a correction receipt was paid; type is the text shown and saved for the choice.
 */
public enum CorrectionPaymentType {
    CASH("Наличные"),
    CARD("Безналичные"),
    PREPAYMENT("Предварительная оплата (аванс)"),
    POSTPAYMENT("Последующая оплата (кредит)"),
    PROVISION("Иная форма оплаты (встречное предоставление)");

    private final String type;

    CorrectionPaymentType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    /**
     * null for a text that is no constant's type.
     */
    public static CorrectionPaymentType fromType(String type) {
        for (CorrectionPaymentType value : values()) {
            if (value.type.equals(type)) {
                return value;
            }
        }
        return null;
    }
}
