package com.melrinia.cashdesk.mobile.enums;

/**
 * Document type the fiscal core opens; value is the code it takes (sale to purchase refund as in the settlement sign, 1 to 4).
 */
public enum RecTypeManual {
    UNFISCAL("Нефискальный документ", 0),
    SELL("Приход", 1),
    SELL_REFUND("Возврат прихода", 2),
    BUY("Расход", 3),
    BUY_REFUND("Возврат расхода", 4),
    PAY_IN("Внесение", 5),
    PAY_OUT("Выплата", 6),
    CORRECTION_REC("Чек коррекции", 7);

    private String description;
    private int value;

    RecTypeManual(String description, int value) {
        this.description = description;
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public String getDescription() {
        return description;
    }
}
