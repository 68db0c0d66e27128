/*
 * Names a receipt by organizationId and receiptId and carries an email and a phone as
 * destinations. Both contacts are plain strings, and nothing here requires either one to be set or
 * checks its format.
 */
package com.melrinia.cashdesk.client.bean;

/**
 * Asks the back end to send a receipt again to an email or phone.
 */
public class ResendReceiptRequest {

    private String organizationId;
    private Long receiptId;
    private String email;
    private String phone;

    public String getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public Long getReceiptId() {
        return receiptId;
    }

    public void setReceiptId(Long receiptId) {
        this.receiptId = receiptId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
