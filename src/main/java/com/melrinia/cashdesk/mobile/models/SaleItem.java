package com.melrinia.cashdesk.mobile.models;

import java.math.BigDecimal;

/**
 * One row of the sales statistics: the goods' description, the count sold and the sum.
 */
public class SaleItem {

    private String description;
    private BigDecimal count;
    private BigDecimal price;

    public SaleItem(String description, BigDecimal count, BigDecimal price) {
        this.description = description;
        this.count = count;
        this.price = price;
    }

    public String getDescription() {
        return description;
    }

    public BigDecimal getCount() {
        return count;
    }

    public void setCount(BigDecimal count) {
        this.count = count;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }
}
