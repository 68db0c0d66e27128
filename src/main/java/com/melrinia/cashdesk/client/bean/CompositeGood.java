/*
 * Serializable bean linking a nomenclature item to a parent item with a composite type and a
 * quantity.
 */
package com.melrinia.cashdesk.client.bean;

import java.io.Serializable;
import java.math.BigDecimal;

public class CompositeGood implements Serializable {

    /**
     * Ids are boxed and quantity is a BigDecimal, so every field is null until set rather than
     * zero.
     */
    private Long nomenclatureId;
    private Long parentId;
    private CompositeType compositeType;
    private BigDecimal quantity;

    /**
     * Same as the implicit default constructor; the bean is filled through its setters.
     */
    public CompositeGood() {
    }

    public Long getNomenclatureId() {
        return nomenclatureId;
    }

    public void setNomenclatureId(Long nomenclatureId) {
        this.nomenclatureId = nomenclatureId;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public CompositeType getCompositeType() {
        return compositeType;
    }

    public void setCompositeType(CompositeType compositeType) {
        this.compositeType = compositeType;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }
}
