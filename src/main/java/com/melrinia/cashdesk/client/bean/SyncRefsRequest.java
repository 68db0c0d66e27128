/*
 * Asks for reference data changes, carrying the organization id and one timestamp each for the
 * VAT, currency, unit and country references.
 */
package com.melrinia.cashdesk.client.bean;

public class SyncRefsRequest {
    /**
     * Each timestamp is a Long and may be null; the response type carries no VAT timestamp.
     */
    private Long vatTs;
    private Long currencyTs;
    private Long unitTs;
    private Long countryTs;
    private String organizationId;

    public String getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public Long getVatTs() {
        return vatTs;
    }

    public void setVatTs(Long vatTs) {
        this.vatTs = vatTs;
    }

    public Long getCurrencyTs() {
        return currencyTs;
    }

    public void setCurrencyTs(Long currencyTs) {
        this.currencyTs = currencyTs;
    }

    public Long getUnitTs() {
        return unitTs;
    }

    public void setUnitTs(Long unitTs) {
        this.unitTs = unitTs;
    }

    public Long getCountryTs() {
        return countryTs;
    }

    public void setCountryTs(Long countryTs) {
        this.countryTs = countryTs;
    }
}
