package com.melrinia.cashdesk.client.bean.fiscal_processing;

/**
 * Answer of a failed registration: the external id of the document.
 */
public class RegistrationError {

    private String externalId;

    public RegistrationError() {
    }

    public RegistrationError(String externalId) {
        this.externalId = externalId;
    }

    public String getExternalId() {
        return externalId;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }
}
