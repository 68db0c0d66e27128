/*
 * Mutable link from an organization id, a trade object id and a nomenclature id to the selling
 * price for that combination. It has no validation and no equality override, so any field may be
 * null.
 */
package com.melrinia.cashdesk.client.bean;

import java.math.BigDecimal;

public class TradeObjectNomenclature {
    private String organizationId;

    private String tradeObjectId;

    private Long nomenclatureId;

    /**
     * BigDecimal keeps the price's scale, so 10.0 and 10.00 are unequal under equals but equal
     * under compareTo.
     */
    private BigDecimal sellingPrice;

    public String getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public String getTradeObjectId() {
        return tradeObjectId;
    }

    public void setTradeObjectId(String tradeObjectId) {
        this.tradeObjectId = tradeObjectId;
    }

    public Long getNomenclatureId() {
        return nomenclatureId;
    }

    public void setNomenclatureId(Long nomenclatureId) {
        this.nomenclatureId = nomenclatureId;
    }

    public BigDecimal getSellingPrice() {
        return sellingPrice;
    }

    public void setSellingPrice(BigDecimal sellingPrice) {
        this.sellingPrice = sellingPrice;
    }
}
