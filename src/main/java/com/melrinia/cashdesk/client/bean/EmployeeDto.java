/*
 * Describes one employee: personal and position data, a map of trade objects from id to name, and
 * permissions kept in two forms. Permissions are held both as a BigInteger bit mask and as a set
 * of Permission values. The class never converts between the two, so if a caller changes one, the
 * other keeps its old value unless the caller updates both. All members are plain getters and
 * setters that store and return the given references.
 */
package com.melrinia.cashdesk.client.bean;

import java.math.BigInteger;
import java.util.Map;
import java.util.Set;

/**
 * An employee of an organization with the trade objects they may work in (id to name).
 */
public class EmployeeDto {

    /**
     * A Long id, while organizationId and the trade object keys are Strings.
     */
    private Long id;
    private String organizationId;
    private String phoneNumber;
    private String firstName;
    private String lastName;
    private String patronymic;
    private String inn;
    private String position;
    /**
     * The role is a free String, and the mask and set below hold permissions apart from it.
     */
    private String userRole;
    /**
     * Bit mask of Permission codes.
     */
    private BigInteger rolePerms;
    /**
     * Held alongside rolePerms and not derived from it here, so either may be set while the other
     * stays null.
     */
    private Set<Permission> permissions;
    /**
     * A Map gives one name per id, so putting a duplicate id keeps only the last name put.
     */
    private Map<String, String> tradeObjects;
    /**
     * Uses the same InvitationStatusDto type as invitationStatus in OrganizationMemberDto.
     */
    private InvitationStatusDto status;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getPatronymic() {
        return patronymic;
    }

    public void setPatronymic(String patronymic) {
        this.patronymic = patronymic;
    }

    public String getInn() {
        return inn;
    }

    public void setInn(String inn) {
        this.inn = inn;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getUserRole() {
        return userRole;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    public BigInteger getRolePerms() {
        return rolePerms;
    }

    public void setRolePerms(BigInteger rolePerms) {
        this.rolePerms = rolePerms;
    }

    public Set<Permission> getPermissions() {
        return permissions;
    }

    public void setPermissions(Set<Permission> permissions) {
        this.permissions = permissions;
    }

    public Map<String, String> getTradeObjects() {
        return tradeObjects;
    }

    public void setTradeObjects(Map<String, String> tradeObjects) {
        this.tradeObjects = tradeObjects;
    }

    public InvitationStatusDto getStatus() {
        return status;
    }

    public void setStatus(InvitationStatusDto status) {
        this.status = status;
    }
}
