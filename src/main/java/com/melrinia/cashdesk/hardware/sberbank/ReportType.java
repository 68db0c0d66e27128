/*
 * Pairs each service operation with its code and a name; getCode returns the code and getName the
 * name.
 */
package com.melrinia.cashdesk.hardware.sberbank;

/**
 * Сервисные операции терминала: код передается как SRV_SUBFUNCTION, название показывается на
 * время операции.
 */
public enum ReportType {
    RESULTS_RECONCILIATION(1, "Сверка итогов"),
    PRINT_REPORT(2, "Печать отчета"),
    MENU(3, "Сервисное меню"),
    TEST_BANK_HOST(4, "Проверка связи с банком"),
    TEST_SERVER(5, "Проверка связи с сервером");

    /**
     * Codes 1 to 5 are kept as long, so getCode always hands callers a long.
     */
    private final long code;
    private final String name;

    ReportType(long code, String name) {
        this.code = code;
        this.name = name;
    }

    public long getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
