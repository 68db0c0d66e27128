/*
 * Maps document type codes 0 to 3 to constants with a description, and back by linear scan.
 */
package com.melrinia.cashdesk.hardware.starrys.enums;

/**
 * Тип документа (чека).
 */
public enum ReceiptType {
    SALE(0, "Приход"),
    PURCHASE(1, "Расход"),
    SALE_RETURN(2, "Возврат прихода"),
    PURCHASE_RETURN(3, "Возврат расхода");

    private final long code;
    private final String description;

    ReceiptType(long code, String description) {
        this.code = code;
        this.description = description;
    }

    public static ReceiptType findByCode(Long code) {
        for (ReceiptType type : values()) {
            // The null check keeps a null Long from being unboxed; null or an unknown code returns
            // null.
            if (code != null && type.code == code) {
                return type;
            }
        }
        return null;
    }

    /**
     * Autoboxes the primitive code, so the Long returned is never null.
     */
    public Long getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
