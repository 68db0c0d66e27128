/*
 * Pairs one OrganizationDto with one TradeObjectDto so both travel as a single value. It only
 * holds plain references and does no checking, so either part may be null.
 */
package com.melrinia.cashdesk.client.bean;

/**
 * A new organization created together with its first trade object.
 */
public class OrganizationWithTradeObject {

    private OrganizationDto organization;
    private TradeObjectDto tradeObject;

    public OrganizationWithTradeObject() {
    }

    /**
     * Stores both references as given, without copying, so later changes made through either
     * object are seen through this pair.
     */
    public OrganizationWithTradeObject(OrganizationDto organization, TradeObjectDto tradeObject) {
        this.organization = organization;
        this.tradeObject = tradeObject;
    }

    public OrganizationDto getOrganization() {
        return organization;
    }

    public void setOrganization(OrganizationDto organization) {
        this.organization = organization;
    }

    public TradeObjectDto getTradeObject() {
        return tradeObject;
    }

    public void setTradeObject(TradeObjectDto tradeObject) {
        this.tradeObject = tradeObject;
    }
}
