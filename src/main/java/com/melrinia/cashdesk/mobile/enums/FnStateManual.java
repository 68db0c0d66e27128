/*
 * Maps fiscal storage state values to descriptions; fromValue returns null for any value not
 * listed. The values are not contiguous (0, 1, 3, 0x7, 0xF, 0x10), so fromValue(2) gives null
 * rather than a neighbouring state.
 */
package com.melrinia.cashdesk.mobile.enums;

public enum FnStateManual {
    CONFIGURATION("Настройка", 0),
    READY_TO_FISCALIZATION("Готов к регистрации",1),
    FISCAL_MODE("Фискальный режим",3),
    FISCAL_CLOSED("Фискальный режим закрыт, идёт передача ОФД",0x7),
    FN_ARCHIVE_READ("Чтение данных из архива ФН",0xF),
    FN_NOT_INSTALLED("ФН не установлен",0x10);

    private String description;
    private int value;

    FnStateManual(String description, int value) {
        this.description = description;
        this.value = value;
    }

    public static FnStateManual fromValue(int value) {
        for (FnStateManual state :values()) {
            if(state.getValue()==value) return state;
        }
        return null;
    }

    public int getValue() {
        return value;
    }

    public String getDescription() {
        return description;
    }
}
