/*
 * Describes one sold item by name, price, calculation method and tax type id, filled through
 * chained setters that return the same object.
 */
package com.melrinia.cashdesk.mobile.kkt.bean.salut;

public class Product {
    private String name;
    /**
     * Boxed, so a price that was never set is null, not 0.
     */
    private Long price;
    private String methodCalculation;
    private Integer taxTypeId;

    public Product setName(String name) {
        this.name = name;
        return this;
    }

    public Product setPrice(Long price) {
        this.price = price;
        return this;
    }

    public Product setTaxTypeId(Integer taxTypeId) {
        this.taxTypeId = taxTypeId;
        return this;
    }

    public Product setMethodCalculation(String methodCalculation) {
        this.methodCalculation = methodCalculation;
        return this;
    }
}
