/*
 * Pairs each report kind with a display name and a numeric code. Both fields have public setters,
 * so calling setName or setCode changes the enum constant for every user in the process.
 */
package com.melrinia.cashdesk.mobile.enums;

public enum AtolReportType {
    DEPARTMENT("По секциям", 7),
    CASHIERS("По кассирам", 8),
    BY_CLOCK("По часам",10),
    BY_COUNT("По количеству",11),
    X("X-отчёт", 2),
    Z("Z-отчёт",1),
    REGISTRATION("Отчет о регистрации",0x16);

    private String name;
    private int code;

    AtolReportType(String name,  int code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
