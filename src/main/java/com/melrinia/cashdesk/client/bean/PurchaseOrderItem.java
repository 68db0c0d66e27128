/*
 * Describes one line of a purchase order. It refers to a product by nomenclatureId and holds a
 * name, vendor code and barcode, a unit code, and price, quantity and amount as BigDecimal.
 */
package com.melrinia.cashdesk.client.bean;

import java.math.BigDecimal;

/**
 * A line of a purchase order document.
 */
public class PurchaseOrderItem {

    private Long id;
    /**
     * Same Long type as PurchaseOrderDocument.id; this class does not check that the two match.
     */
    private Long documentId;
    private Long nomenclatureId;
    private String name;
    private String vendorCode;
    private String barcode;
    /**
     * Same Long type as UnitDto.code.
     */
    private Long unitCode;
    private BigDecimal purchasePrice;
    private BigDecimal quantity;
    /**
     * Stored alongside price and quantity but never derived from them here. With price 12.50 and
     * quantity 2 it holds 25.00 only if the caller sets that value.
     */
    private BigDecimal amount;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getDocumentId() {
        return documentId;
    }

    public void setDocumentId(Long documentId) {
        this.documentId = documentId;
    }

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

    public String getVendorCode() {
        return vendorCode;
    }

    public void setVendorCode(String vendorCode) {
        this.vendorCode = vendorCode;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public Long getUnitCode() {
        return unitCode;
    }

    public void setUnitCode(Long unitCode) {
        this.unitCode = unitCode;
    }

    public BigDecimal getPurchasePrice() {
        return purchasePrice;
    }

    public void setPurchasePrice(BigDecimal purchasePrice) {
        this.purchasePrice = purchasePrice;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }
}
