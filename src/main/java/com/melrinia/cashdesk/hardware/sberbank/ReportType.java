package com.melrinia.cashdesk.hardware.sberbank;

/**
 * Сервисные операции терминала: код передается как SRV_SUBFUNCTION.
 */
public enum ReportType {
    RESULTS_RECONCILIATION(1),
    PRINT_REPORT(2),
    MENU(3);

    private final long code;

    ReportType(long code) {
        this.code = code;
    }

    public long getCode() {
        return code;
    }
}
