/*
 * Plain mutable record of one provider entry. Its settings field holds JSON text, which settings
 * classes such as IboxProSettings or IngenicoSettings parse with fromJson and write back with
 * toJson.
 */
package com.melrinia.cashdesk.mobile.models;

/**
 * A card payment provider set up for an organization; settings is the provider's settings as JSON.
 */
public class CardPaySystem {

    /**
     * A boxed Integer, so an entry that has no id yet holds null rather than 0.
     */
    private Integer id;
    private CardPaySystemType type;
    private String settings;
    private String organizationId;
    /**
     * The accessors are named isDefault and setDefault, not after the field. The flag reads false
     * until it is set.
     */
    private boolean isDefault;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public CardPaySystemType getType() {
        return type;
    }

    public void setType(CardPaySystemType type) {
        this.type = type;
    }

    public String getSettings() {
        return settings;
    }

    public void setSettings(String settings) {
        this.settings = settings;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }
}
