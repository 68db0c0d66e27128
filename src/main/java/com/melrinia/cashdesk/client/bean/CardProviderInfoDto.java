/*
 * Links an organization id to a card terminal by its type and device number. The fields are only
 * stored and read back through getters and setters, with no checks.
 */
package com.melrinia.cashdesk.client.bean;

/**
 * A card payment terminal registered for an organization.
 */
public class CardProviderInfoDto {

    private String organizationId;
    /**
     * An enum value for the terminal kind; it is null when never set.
     */
    private CardProviderDtoType type;
    private String deviceNumber;

    public String getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public CardProviderDtoType getType() {
        return type;
    }

    public void setType(CardProviderDtoType type) {
        this.type = type;
    }

    public String getDeviceNumber() {
        return deviceNumber;
    }

    public void setDeviceNumber(String deviceNumber) {
        this.deviceNumber = deviceNumber;
    }
}
