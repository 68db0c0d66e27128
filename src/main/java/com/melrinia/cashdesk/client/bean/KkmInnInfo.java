/*
 * Pairs an organization id with its Inn value. The only constructor takes both, so an instance
 * cannot be created empty.
 */
package com.melrinia.cashdesk.client.bean;

public class KkmInnInfo {

    private String organizationId;
    private String organizationInn;

    public KkmInnInfo(String organizationId, String organizationInn) {
        this.organizationId = organizationId;
        this.organizationInn = organizationInn;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    /**
     * The accessor names drop the organization prefix: getInn and setInn read and write
     * organizationInn.
     */
    public String getInn() {
        return organizationInn;
    }

    public void setInn(String organizationInn) {
        this.organizationInn = organizationInn;
    }
}
