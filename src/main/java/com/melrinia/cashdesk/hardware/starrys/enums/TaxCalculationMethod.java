package com.melrinia.cashdesk.hardware.starrys.enums;

/**
 * Способ расчета налога при закрытии чека.
 */
public enum TaxCalculationMethod {
    TCM_0(0);

    private final long code;

    TaxCalculationMethod(long code) {
        this.code = code;
    }

    public long getCode() {
        return code;
    }
}
