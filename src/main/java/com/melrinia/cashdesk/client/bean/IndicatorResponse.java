/*
 * Carries the organization data found for an INN: its INN and KPP, full and short names, and an
 * address. The address is a structured AddressResponse, not the single address String that
 * OrganizationDto keeps. The fields are only stored and read back.
 */
package com.melrinia.cashdesk.client.bean;

/**
 * Organization details found by INN.
 */
public class IndicatorResponse {

    private String inn;
    private String kpp;
    private String fullName;
    private String shortName;
    /**
     * An object rather than a String, so callers showing it as one line of text have to format it
     * themselves.
     */
    private AddressResponse address;

    public String getInn() {
        return inn;
    }

    public void setInn(String inn) {
        this.inn = inn;
    }

    public String getKpp() {
        return kpp;
    }

    public void setKpp(String kpp) {
        this.kpp = kpp;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public AddressResponse getAddress() {
        return address;
    }

    public void setAddress(AddressResponse address) {
        this.address = address;
    }
}
