/*
 * Pairs an organization id with an INN string; the constructor sets both, and the setters let
 * either be replaced later, with no validation.
 */
package com.melrinia.cashdesk.mobile.models;

public class KkmInnInfo {

    private String organizationId;

    private String inn;

    public KkmInnInfo(String organizationId, String inn) {
        this.organizationId = organizationId;
        this.inn = inn;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public String getInn() {
        return inn;
    }

    public void setInn(String inn) {
        this.inn = inn;
    }
}
