/*
 * Holds the customer's name, INN and address as plain strings for a Receipt. The address field
 * takes either kind of contact, so nothing in the type tells an email from a phone number.
 */
package com.melrinia.cashdesk.client.bean.fiscal_processing;

/**
 * Customer of a receipt; address is an email or a phone.
 */
public class Client {

    private String name;
    private String inn;
    private String address;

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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
