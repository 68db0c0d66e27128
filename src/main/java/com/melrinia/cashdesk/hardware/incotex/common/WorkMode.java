package com.melrinia.cashdesk.hardware.incotex.common;

/**
 * Этот класс хранит информацию о режиме работы ККТ
 */
public enum WorkMode {
    /**ENCRYPTION *
     * Шифрование
     * */
    ENCRYPTION(1, "Шифрование"),

    /**AUTO *
     * Автономный режим
     * */
    AUTO(2, "Автономный режим"),

    /**AUTONOMOUS *
     * Автоматический режим
     * */
    AUTONOMOUS(4, "Автоматический режим"),

    /**SERVICE *
     * Применение в сфере услуг
     * */
    SERVICE(8, "Применение в сфере услуг"),

    /**BSO *
     * Режим БСО (1) иначе Режим чеков (0)
     * Например БСО (1), Чек(0)
     * */
    BSO(16, "Режим БСО (1) иначе Режим чеков (0)"),

    /**INTERNET *
     * Применение в интернет
     * */
    INTERNET(32, "Применение в Интернет");

    WorkMode(int code, String description) {
        this.code = code;
        this.description = description;
    }

    private int code;

    private String description;

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Codes are single bits from 1 to 32, so only one mode maps back. A combined mask such as 17
     * (ENCRYPTION plus BSO) returns null.
     */
    public static WorkMode fromCode(int code) {
        for (WorkMode workMode : WorkMode.values()) {
            if (workMode.code == code) {
                return workMode;
            }
        }
        return null;
    }
}
