/*
 * Carries a query for an organization's online orders over a time range: trade object ids, begin
 * and end bounds and a delivery flag. Every field is nullable and none is validated.
 */
package com.melrinia.cashdesk.client.bean;

public class GetOnlineOrdersByPeriodRequest {

    private String organizationId;
    /**
     * The setter stores the caller's array and the getter returns that same array, so later
     * changes to its elements show through this request.
     */
    private String[] tradeObjectIds;
    /**
     * Nothing here checks that either bound is set or that beginTsRange is not after endTsRange.
     */
    private Long beginTsRange;
    private Long endTsRange;
    /**
     * Boxed Boolean, so besides true and false it is null when left unset.
     */
    private Boolean onlyInDelivery;


    public String getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public String[] getTradeObjectIds() {
        return tradeObjectIds;
    }

    public void setTradeObjectIds(String[] tradeObjectIds) {
        this.tradeObjectIds = tradeObjectIds;
    }

    public Long getBeginTsRange() {
        return beginTsRange;
    }

    public void setBeginTsRange(Long beginTsRange) {
        this.beginTsRange = beginTsRange;
    }

    public Long getEndTsRange() {
        return endTsRange;
    }

    public void setEndTsRange(Long endTsRange) {
        this.endTsRange = endTsRange;
    }

    public Boolean getOnlyInDelivery() {
        return onlyInDelivery;
    }

    public void setOnlyInDelivery(Boolean onlyInDelivery) {
        this.onlyInDelivery = onlyInDelivery;
    }
}
