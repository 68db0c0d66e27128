/*
 * Plain mutable bean for an agent item's supplier: name, INN and a phone list, each replaced
 * through its setter with no checks.
 */
package com.melrinia.cashdesk.client.bean.fiscal_processing;

import java.util.List;

/**
 * Supplier of an agent item.
 */
public class Shipper {

    private String name;
    private String inn;
    private List<String> phones;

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

    public List<String> getPhones() {
        return phones;
    }

    /**
     * Keeps the caller's list object itself, so later changes to it show here; null is accepted.
     */
    public void setPhones(List<String> phones) {
        this.phones = phones;
    }
}
