/*
 * Holds a phone, an email and a site as plain strings. Each may be null and none is validated or
 * normalized here, so callers must check each one before use.
 */
package com.melrinia.cashdesk.client.bean;

/**
 * Support contacts of an organization.
 */
public class SupportInfo {

    private String phone;
    private String email;
    private String site;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }
}
