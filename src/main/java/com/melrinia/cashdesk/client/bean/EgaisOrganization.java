/*
 * Holds an organization's EGAIS data: its registration id, INN and KPP, two forms of its name, and
 * an address. All of these are Strings with plain getters and setters. Nothing here checks
 * formats, and numbers such as the INN keep any leading zeros because they are Strings.
 */
package com.melrinia.cashdesk.client.bean;

/**
 * An organization as EGAIS knows it.
 */
public class EgaisOrganization {

    /**
     * Kept as a String; no other field here is derived from it.
     */
    private String clientRegId;
    private String inn;
    private String kpp;
    private String fullName;
    private String shortName;
    private String address;

    public String getClientRegId() {
        return clientRegId;
    }

    public void setClientRegId(String clientRegId) {
        this.clientRegId = clientRegId;
    }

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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
