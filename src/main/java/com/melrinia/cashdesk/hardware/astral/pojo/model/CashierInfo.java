/*
 * Cashier name and INN fixed by the constructor, with no getters, setters or null checks.
 */
package com.melrinia.cashdesk.hardware.astral.pojo.model;

/**
 * Кассир: имя и ИНН.
 */
public class CashierInfo {

    private String cashierName;

    private String cashierINN;

    public CashierInfo(String cashierName, String cashierINN) {
        this.cashierName = cashierName;
        this.cashierINN = cashierINN;
    }
}
