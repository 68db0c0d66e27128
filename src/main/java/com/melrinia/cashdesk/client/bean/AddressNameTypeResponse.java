package com.melrinia.cashdesk.client.bean;

/**
 * A part of an address: its name and its type (e.g. "ул").
 */
public class AddressNameTypeResponse {

    private String name;
    private String type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
