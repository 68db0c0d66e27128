/*
 * Each operating mode carries a one-bit flag value and a separate sequential code. fromCode
 * searches by code only and returns null when none matches.
 */
package com.melrinia.cashdesk.mobile.enums;

public enum OperatingModeManual {
    /**
     * DEFAULT has value 0x0 and sets no bit in a combined mask; the other values are powers of
     * two, so ENCRYPTION|SERVICE is 0x09.
     */
    DEFAULT("Основной", 0x0, 0),
    ENCRYPTION("Шифрование",0x01, 1),
    AUTONOMUS("Автономный режим",0x02, 2),
    AUTOMATIC("Автоматический режим",0x04, 3),
    SERVICE("Применение в сфере услуг",0x08, 4),
    BSO_MODE("Режим БСО (иначе – режим чеков)",0x10, 5),
    INTERNET_USING("Применение в Интернет",0x20, 6);

    private String description;
    private int value;
    private int code;

    OperatingModeManual(String description, int value, int code) {
        this.description = description;
        this.value = value;
        this.code = code;
    }

    public int getValue() {
        return value;
    }

    public String getDescription() {
        return description;
    }

    public int getCode() {
        return code;
    }

    /**
     * Code and value diverge after the first entries: fromCode(2) returns AUTONOMUS (value 0x02),
     * but fromCode(4) returns SERVICE (value 0x08), not AUTOMATIC.
     */
    public static OperatingModeManual fromCode(int code) {
        for (OperatingModeManual mode :OperatingModeManual.values()){
            if(mode.getCode() == code) return mode;
        }
        return null;
    }
}
