/*
 * Carries the data for inviting a user, identified by phone number, into an organization, along
 * with trade object ids, a role, a BigInteger rolePerms value and a position. It is a mutable
 * bean. It can be built empty and filled through setters, or filled all at once through the
 * six-argument constructor.
 */
package com.melrinia.cashdesk.client.bean;

import java.math.BigInteger;
import java.util.Set;

public class InviteUserRequest {

    private String phoneNumber;
    private String organizationId;
    /**
     * Both the constructor and the setter store the caller's Set itself, so the collection is
     * shared rather than copied.
     */
    private Set<String> tradeObjectsIds;
    private String role;
    private BigInteger rolePerms;
    private String position;

    public InviteUserRequest() {
    }

    /**
     * Arguments map one to one onto the fields in declaration order. phoneNumber and
     * organizationId, and likewise role and position, are both String pairs, so swapping either
     * pair still compiles and stores the values in the wrong fields.
     */
    public InviteUserRequest(String phoneNumber, String organizationId, Set<String> tradeObjectsIds, String role, BigInteger rolePerms, String position) {
        this.phoneNumber = phoneNumber;
        this.organizationId = organizationId;
        this.tradeObjectsIds = tradeObjectsIds;
        this.role = role;
        this.rolePerms = rolePerms;
        this.position = position;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public Set<String> getTradeObjectsIds() {
        return tradeObjectsIds;
    }

    public void setTradeObjectsIds(Set<String> tradeObjectsIds) {
        this.tradeObjectsIds = tradeObjectsIds;
    }

    /**
     * The accessors are named userRole while the field is role, so JavaBeans introspection sees a
     * userRole property and no role property.
     */
    public String getUserRole() {
        return role;
    }

    public void setUserRole(String role) {
        this.role = role;
    }

    public BigInteger getRolePerms() {
        return rolePerms;
    }

    public void setRolePerms(BigInteger rolePerms) {
        this.rolePerms = rolePerms;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
