/*
 * Holds a role name with its permissions as a BigInteger, which has no fixed bit width, so the
 * mask is not capped at 64 bits. Both fields start as null.
 */
package com.melrinia.cashdesk.client.bean;

import java.math.BigInteger;

/**
 * A named role with its permission mask.
 */
public class PermissionRole {

    private String name;
    private BigInteger permissions;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public BigInteger getPermissions() {
        return permissions;
    }

    public void setPermissions(BigInteger permissions) {
        this.permissions = permissions;
    }
}
