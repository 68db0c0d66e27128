/*
 * Describes one trade object of an organization, linked by organizationId, with a name, an address
 * and the list of tax system codes that apply to it.
 */
package com.melrinia.cashdesk.client.bean;

import java.util.List;

/**
 * A shop or a restaurant of an organization.
 */
public class TradeObjectDto {

    private String id;
    private String organizationId;
    private String name;
    private String address;
    /**
     * The list reference is stored and returned as is, without copying, so changes made through
     * the getter's result alter this object's list. It is null until set.
     */
    private List<TaxSystemCodeDto> taxSystemList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public List<TaxSystemCodeDto> getTaxSystemList() {
        return taxSystemList;
    }

    public void setTaxSystemList(List<TaxSystemCodeDto> taxSystemList) {
        this.taxSystemList = taxSystemList;
    }
}
