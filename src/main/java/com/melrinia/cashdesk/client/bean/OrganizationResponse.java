/*
 * Bundles what the client receives about one organization: the organization itself, its trade
 * objects, an invitation status, and a role name, permissions value and position. It is a plain
 * mutable bean with no checks.
 */
package com.melrinia.cashdesk.client.bean;

import java.math.BigInteger;
import java.util.List;

/**
 * Требуемые поля организации.
 *
 */

public class OrganizationResponse {

    private OrganizationDto organization;

    private List<TradeObjectDto> tradeObjects;

    private InvitationStatusDto status;

    private String roleName;

    /**
     * Kept as a BigInteger, so the value is not limited to the 64 bits of a long.
     */
    private BigInteger rolePerms;

    private String position;

    public OrganizationDto getOrganization() {
        return organization;
    }

    public void setOrganization(OrganizationDto organization) {
        this.organization = organization;
    }

    /**
     * Returns the stored list itself rather than a copy, so callers share the same list and can
     * change it.
     */
    public List<TradeObjectDto> getTradeObjects() {
        return tradeObjects;
    }

    public void setTradeObjects(List<TradeObjectDto> tradeObjects) {
        this.tradeObjects = tradeObjects;
    }

    public InvitationStatusDto getStatus() {
        return status;
    }

    public void setStatus(InvitationStatusDto status) {
        this.status = status;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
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
