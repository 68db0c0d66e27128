/*
 * Lists the kinds of receipt record action, each with a fixed integer code and a description, and
 * resolves a stored code back to its constant through EnumUtils.fromCode.
 */
package com.melrinia.cashdesk.client.bean;

public enum ReceiptActionType implements EnumCodeDescription {
    CREATE("Запись создана", 0),
    /**
     * Only this description contains a %s placeholder, so a caller must format it with one
     * argument before showing it.
     */
    UPDATE("Запись обновлена: %s", 1),
    DELETE("Запись удалена", 2),
    CARD_ACTION("Действие с карточным терминалом", 3),
    ERROR("Ошибка записи", 4),
    ;

    private final String description;
    private final int code;

    ReceiptActionType(String description, int code) {
        this.description = description;
        this.code = code;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public int getCode() {
        return code;
    }

    public static ReceiptActionType fromCode(Integer code) {
        return EnumUtils.fromCode(code, ReceiptActionType.values());
    }

}
