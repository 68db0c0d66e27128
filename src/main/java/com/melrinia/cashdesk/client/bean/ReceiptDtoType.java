package com.melrinia.cashdesk.client.bean;

import java.io.Serializable;

/**
 * Each constant carries a numeric code, a description and a three-state flag. Codes 0 to 9 are
 * explicit values rather than ordinals, and UNKNOWN uses -1.
 */
public enum ReceiptDtoType implements EnumCodeDescription, Serializable {

    SALE(0, "Приход", false),
    SALE_RETURN(1, "Возврат прихода", true),
    PURCHASE(2, "Расход", true),
    PURCHASE_RETURN(3, "Возврат расхода", false),
    ENTRY_CASH(4, "Внесение", null),
    PAY_CASH(5, "Выплата", null),
    CORRECTION_SALE(6, "Коррекция прихода", null),
    CORRECTION_SALE_RETURN(7, "Коррекция возврата прихода", null),
    CORRECTION_PURCHASE(8, "Коррекция расхода", null),
    CORRECTION_PURCHASE_RETURN(9, "Коррекция возврата расхода", null),
    UNKNOWN(-1, "Неизвестен", null);

    public final int code;
    public final String description;
    /**
     * The flag is true or false only for the four sale and purchase types. It is null for cash,
     * correction and UNKNOWN types.
     */
    private Boolean isAdditionToGoods;

    ReceiptDtoType(int code, String description, Boolean isAdditionToGoods) {
        this.code = code;
        this.description = description;
        this.isAdditionToGoods = isAdditionToGoods;
    }

    public static ReceiptDtoType fromCode(int code) {
        return EnumUtils.fromCode(Integer.valueOf(code), values(), null, UNKNOWN, false);
    }

    public static ReceiptDtoType fromDescription(String description) {
        return EnumUtils.fromDescription(description, values(), null, UNKNOWN, false);
    }

    /**
     * The result may be null. Unboxing it into a boolean throws NullPointerException for types
     * whose flag is null.
     */
    public static Boolean checkAdditionToGoods(int code) {
        return fromCode(code).isAdditionToGoods;
    }

    /**
     * Получение инверсии чека.
     * (Для формирования чеков возврата взависимости от выбранного типа чека)
     *
     * @param type выбранный тип чека
     * @return null если для выбраного типа чека нет инверсии,
     * AND {@link #SALE_RETURN} если @param type = {@link #SALE} <br/>
     * AND {@link #PURCHASE_RETURN} если @param type = {@link #PURCHASE} <br/>
     */
    public static ReceiptDtoType inverse(ReceiptDtoType type) {
        // Switching on a null type throws NullPointerException. Only SALE and PURCHASE have an
        // inverse, so return types map to null rather than back.
        switch (type) {
            case SALE:
                return SALE_RETURN;
            case PURCHASE:
                return PURCHASE_RETURN;
            default:
                return null;
        }
    }

    public String getDescription() {
        return this.description;
    }

    public int getCode() {
        return this.code;
    }
}
