/*
 * Asks the back end for a change count for one organization since a timestamp. Both fields are
 * reference types, so either may be sent as null.
 */
package com.melrinia.cashdesk.client.bean;

/**
 * Asks how many nomenclature records changed since nomenclatureTs.
 */
public class CountNomenclatureRequest {

    private String organizationId;
    /**
     * A boxed Long, so it may be left null instead of being forced to 0.
     */
    private Long nomenclatureTs;

    public String getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public Long getNomenclatureTs() {
        return nomenclatureTs;
    }

    public void setNomenclatureTs(Long nomenclatureTs) {
        this.nomenclatureTs = nomenclatureTs;
    }
}
