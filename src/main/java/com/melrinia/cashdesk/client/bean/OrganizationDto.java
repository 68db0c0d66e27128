/*
 * Holds an organization as the back end returns it: a String id, name, address, INN, KPP, email
 * and partner key, each with a plain getter and setter. Nothing in the class ties the fields
 * together or checks them.
 */
package com.melrinia.cashdesk.client.bean;

/**
 * Organization as the back end keeps it. The id is a TEXT key.
 */
public class OrganizationDto {

    /**
     * A String key, matching the String organizationId fields in other beans such as EmployeeDto
     * and ClientDto.
     */
    private String id;
    private String name;
    private String address;
    /**
     * INN and KPP are Strings, so leading zeros survive.
     */
    private String inn;
    private String kpp;
    private String email;
    private String partnerKey;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPartnerKey() {
        return partnerKey;
    }

    public void setPartnerKey(String partnerKey) {
        this.partnerKey = partnerKey;
    }
}
