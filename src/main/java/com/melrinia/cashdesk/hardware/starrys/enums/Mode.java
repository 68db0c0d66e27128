/*
 * Maps device mode codes to constants by linear scan.
 */
package com.melrinia.cashdesk.hardware.starrys.enums;

/**
 * Режим устройства (младшая тетрада — режим, старшая — состояние в режиме).
 */
public enum Mode {
    TURN_OPEN(0x02),
    TURN_OPEN_24(0x03),
    TURN_CLOSED(0x04),
    SALE(0x08),
    PURCHASE(0x18),
    SALE_RETURN(0x28),
    PURCHASE_RETURN(0x38);

    private final long code;

    Mode(long code) {
        this.code = code;
    }

    public static Mode findByCode(Long code) {
        for (Mode mode : values()) {
            // The null check keeps a null Long from being unboxed; null or an unlisted code
            // returns null. E.g. 0x28 is mode 8 with state 2, giving SALE_RETURN.
            if (code != null && mode.code == code) {
                return mode;
            }
        }
        return null;
    }
}
