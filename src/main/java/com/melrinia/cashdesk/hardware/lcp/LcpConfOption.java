/*
 * Pairs LCP configuration option types with their codes; fromCode maps a received type back by
 * linear scan.
 */
package com.melrinia.cashdesk.hardware.lcp;

/**
 * Типы параметров конфигурации LCP.
 */
public enum LcpConfOption {
    MRU(1),
    ACCM(2),
    AUTH_PROTOCOL(3),
    QUALITY_PROTOCOL(4),
    MAGIC_NUMBER(5),
    /**
     * Codes are not contiguous: 6 and 9 to 12 have no constant, so fromCode returns null for them.
     */
    PFC(7),
    ACFC(8),
    CALLBACK(13);

    public final int code;

    LcpConfOption(int code) {
        this.code = code;
    }

    /**
     * Неизвестный тип дает null.
     */
    public static LcpConfOption fromCode(int code) {
        for (LcpConfOption option : values()) {
            if (option.code == code) {
                return option;
            }
        }
        return null;
    }
}
