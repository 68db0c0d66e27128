/*
 * Describes one contractor: its identifying strings, its contact details, and two lists naming the
 * groups and agent activity types it belongs to. The lists hold enum constants, not the numeric
 * bit codes those enums carry, so this class does no converting between a mask and a list. All
 * members are plain getters and setters, and the list setters store the given list itself.
 */
package com.melrinia.cashdesk.client.bean;

import java.util.List;

/**
 * A contractor (principal, buyer) with its group and activity types.
 */
public class ContractorDto {

    /**
     * A String id, unlike the Long ids used by several other beans in this package.
     */
    private String id;
    /**
     * The external id and external code are kept apart from id, and the class does not relate
     * them.
     */
    private String externalId;
    private String externalCode;
    private String shortName;
    private String inn;
    private String phone;
    /**
     * Stored apart from phone; nothing in this class fills one from the other.
     */
    private String organizationPhone;
    private String email;
    private String address;
    /**
     * Each entry is a ContractorGroupTypeDto constant whose code is a bit number in the group
     * mask. A null list and an empty list are not told apart here.
     */
    private List<ContractorGroupTypeDto> groupTypes;
    /**
     * Has the same shape for agent signs, whose ContractorActivityTypeDto codes 0 to 6 are bit
     * numbers in the activity mask. For example, ATTORNEY has code 4.
     */
    private List<ContractorActivityTypeDto> activityTypes;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getExternalId() {
        return externalId;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    public String getExternalCode() {
        return externalCode;
    }

    public void setExternalCode(String externalCode) {
        this.externalCode = externalCode;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getInn() {
        return inn;
    }

    public void setInn(String inn) {
        this.inn = inn;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getOrganizationPhone() {
        return organizationPhone;
    }

    public void setOrganizationPhone(String organizationPhone) {
        this.organizationPhone = organizationPhone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public List<ContractorGroupTypeDto> getGroupTypes() {
        return groupTypes;
    }

    public void setGroupTypes(List<ContractorGroupTypeDto> groupTypes) {
        this.groupTypes = groupTypes;
    }

    public List<ContractorActivityTypeDto> getActivityTypes() {
        return activityTypes;
    }

    public void setActivityTypes(List<ContractorActivityTypeDto> activityTypes) {
        this.activityTypes = activityTypes;
    }
}
