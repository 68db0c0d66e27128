/*
 * Mutable order line. Every field is an object type, so each stays null until set. Nothing here
 * works out a total or applies the discount: callers read quantity, price and discountPrice and
 * combine them themselves.
 */
package com.melrinia.cashdesk.mobile.models;

import java.math.BigDecimal;

/**
 * A dish ordered by a visitor at a place: the nomenclature item, how many, its price and discount (percent), the kitchen note and when it went to the kitchen (null until sent).
 */
public class Food {

    /**
     * A boxed Long, null until set.
     */
    private Long nomenclatureId;
    private String name;
    /**
     * BigDecimal keeps fractional quantities and money exact. Compare values with compareTo, not
     * equals, because equals also compares scale and so treats 2.0 and 2.00 as different.
     */
    private BigDecimal quantity;
    private BigDecimal price;
    /**
     * Also a BigDecimal and null until set, so a caller must check for null before using it in any
     * arithmetic.
     */
    private BigDecimal discountPrice;
    private String comment;
    /**
     * Null means the dish has not yet gone to the kitchen; once it is sent, this holds a Long time
     * value whose unit nothing here fixes.
     */
    private Long kitchenTime;
    /**
     * Boxed, so a dish with no user recorded holds null.
     */
    private Long userId;

    public Long getNomenclatureId() {
        return nomenclatureId;
    }

    public void setNomenclatureId(Long nomenclatureId) {
        this.nomenclatureId = nomenclatureId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public BigDecimal getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(BigDecimal discountPrice) {
        this.discountPrice = discountPrice;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public Long getKitchenTime() {
        return kitchenTime;
    }

    public void setKitchenTime(Long kitchenTime) {
        this.kitchenTime = kitchenTime;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}
