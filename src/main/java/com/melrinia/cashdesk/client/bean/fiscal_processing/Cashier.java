/*
 * Holds the cashier's name and INN as plain strings for use in a Receipt. Neither is validated
 * here.
 */
package com.melrinia.cashdesk.client.bean.fiscal_processing;

/**
 * Cashier of a receipt.
 */
public class Cashier {

    private String name;
    private String inn;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getInn() {
        return inn;
    }

    public void setInn(String inn) {
        this.inn = inn;
    }
}
