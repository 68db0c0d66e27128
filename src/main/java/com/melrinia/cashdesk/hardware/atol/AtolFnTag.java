package com.melrinia.cashdesk.hardware.atol;

/**
 * Реквизиты ФН, которые приложение записывает в ККТ: номер тега и тип значения.
 */
public enum AtolFnTag {
    CASHIER(1021, AtolFnTagType.STRING),
    VAT_SYSTEM(1055, AtolFnTagType.BYTE),
    CASHIER_INN(1203, AtolFnTagType.STRING);

    private final int code;
    private final AtolFnTagType type;

    AtolFnTag(int code, AtolFnTagType type) {
        this.code = code;
        this.type = type;
    }

    public int getCode() {
        return code;
    }

    public AtolFnTagType getType() {
        return type;
    }
}
