/*
 * Wraps a Product with the quantity and the per-item extras a receipt line can carry, and links
 * the Agent and SupplierData objects for that line. Setters chain and store references, so later
 * changes to an attached Product, Agent or SupplierData show through here.
 */
package com.melrinia.cashdesk.mobile.kkt.bean.salut;

import java.math.BigDecimal;

public class ProductInfo {
    /**
     * A BigDecimal count, so fractional quantities such as 1.5 are kept exactly.
     */
    private BigDecimal productsCount;
    private Product product;
    private Integer markingCode;
    private Long gtin;
    private String serial;
    private String innSuplier;
    private Agent agent;
    private SupplierData supplierData;

    public ProductInfo setProductsCount(BigDecimal productsCount) {
        this.productsCount = productsCount;
        return this;
    }

    public ProductInfo setProduct(Product product) {
        this.product = product;
        return this;
    }

    public ProductInfo setMarkingCode(Integer markingCode) {
        this.markingCode = markingCode;
        return this;
    }

    public ProductInfo setGtin(Long gtin) {
        this.gtin = gtin;
        return this;
    }

    public ProductInfo setSerial(String serial) {
        this.serial = serial;
        return this;
    }

    public ProductInfo setInnSuplier(String innSuplier) {
        this.innSuplier = innSuplier;
        return this;
    }

    public ProductInfo setAgent(Agent agent) {
        this.agent = agent;
        return this;
    }

    public ProductInfo setSupplierData(SupplierData supplierData) {
        this.supplierData = supplierData;
        return this;
    }
}
