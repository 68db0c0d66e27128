/*
 * Defines four built-in roles, each pairing a Russian display name with a permission mask. Each
 * mask is built once, when the enum initialises, by setting the bit of every listed Permission
 * code. The masks use the same bit layout that Permission.hasPermission reads, so a role's perms
 * can be passed straight to it. fromName finds a role by its display name, and getPerms returns
 * the precomputed mask; BigInteger is immutable, so callers cannot change a role's rights through
 * it.
 */
package com.melrinia.cashdesk.client.bean;

import java.math.BigInteger;

public enum PredefinedRole {

    /**
     * CASHIER grants 26 rights. The order within the list does not matter, only which bits end up
     * set.
     */
    CASHIER("Кассир", create(
            Permission.REPORTS,
            Permission.NOMENCLATURES_VIEW,
            Permission.RECEIPTS_ITEM_EDIT,
            Permission.RECEIPTS_ITEM_QUANTITY_EDIT,
            Permission.RECEIPTS_ITEM_REMOVE,
            Permission.RECEIPTS_REMOVE,
            Permission.RECEIPTS_ITEM_FREE,
            Permission.RECEIPTS_REFUND,
            Permission.RECEIPTS_PAYMENT_TYPE,
            Permission.KKM_EDIT,
            Permission.ONLINE_ORDERS_VIEW,
            Permission.CLIENTS_VIEW,
            Permission.EGAIS_SELL,
            Permission.GTIN,
            Permission.RECEIPTS_CORRECTION,
            Permission.RECEIPTS_CASH_PAYMENT,
            Permission.CLIENTS_REQUISITE_EDIT,
            Permission.ONLINE_ORDERS_STATUS_EDIT,
            Permission.RECEIPTS_CASH_OPERATION,
            Permission.RECEIPTS_PREPAY_PAYMENT,
            Permission.RECEIPTS_POSTPAY_PAYMENT,
            Permission.RECEIPTS_OTHER_PAYMENT,
            Permission.RECEIPTS_AGENTS,
            Permission.RECEIPTS_CARD_PAYMENT,
            Permission.SUPPORT,
            Permission.SHARED_KKM_SENDER_EDIT
    )),

    /**
     * Compared with CASHIER, COURIER lacks RECEIPTS_ITEM_FREE, EGAIS_SELL, GTIN and
     * RECEIPTS_CORRECTION, leaving 22 rights.
     */
    COURIER("Курьер", create(
            Permission.REPORTS,
            Permission.NOMENCLATURES_VIEW,
            Permission.RECEIPTS_ITEM_EDIT,
            Permission.CLIENTS_REQUISITE_EDIT,
            Permission.RECEIPTS_ITEM_QUANTITY_EDIT,
            Permission.RECEIPTS_ITEM_REMOVE,
            Permission.RECEIPTS_REMOVE,
            Permission.RECEIPTS_REFUND,
            Permission.RECEIPTS_PAYMENT_TYPE,
            Permission.KKM_EDIT,
            Permission.SUPPORT,
            Permission.ONLINE_ORDERS_VIEW,
            Permission.CLIENTS_VIEW,
            Permission.RECEIPTS_CASH_PAYMENT,
            Permission.RECEIPTS_CASH_OPERATION,
            Permission.RECEIPTS_PREPAY_PAYMENT,
            Permission.RECEIPTS_POSTPAY_PAYMENT,
            Permission.RECEIPTS_OTHER_PAYMENT,
            Permission.RECEIPTS_AGENTS,
            Permission.ONLINE_ORDERS_STATUS_EDIT,
            Permission.RECEIPTS_CARD_PAYMENT,
            Permission.SHARED_KKM_SENDER_EDIT
    )),

    /**
     * ONLINE_ORDERS_STATUS_EDIT appears twice in this list. setBit on a bit that is already set
     * leaves the mask unchanged, so the duplicate is harmless and the role ends up with 35
     * distinct rights.
     */
    SUPERCASHIER("Старший кассир", create(
            Permission.EMPLOYEES_VIEW,
            Permission.RECEIPTS_VIEW,
            Permission.REPORTS,
            Permission.NOMENCLATURES_VIEW,
            Permission.RECEIPTS_ITEM_EDIT,
            Permission.RECEIPTS_ITEM_QUANTITY_EDIT,
            Permission.RECEIPTS_ITEM_REMOVE,
            Permission.RECEIPTS_REMOVE,
            Permission.RECEIPTS_ITEM_FREE,
            Permission.RECEIPTS_REFUND,
            Permission.CARD_TERMINALS_EDIT,
            Permission.NOMENCLATURES_EDIT,
            Permission.RECEIPTS_PAYMENT_TYPE,
            Permission.KKM_EDIT,
            Permission.SUPPORT,
            Permission.RECEIPTS_ITEM_PRICE_EDIT,
            Permission.RECEIPTS_CASH_PAYMENT,
            Permission.CLIENTS_REQUISITE_EDIT,
            Permission.ONLINE_ORDERS_VIEW,
            Permission.ONLINE_ORDERS_ITEM_EDIT,
            Permission.ONLINE_ORDERS_STATUS_EDIT,
            Permission.ONLINE_ORDERS_EDIT,
            Permission.CLIENTS_VIEW,
            Permission.CLIENTS_EDIT,
            Permission.EGAIS_SELL,
            Permission.GTIN,
            Permission.RECEIPTS_CORRECTION,
            Permission.RECEIPTS_CASH_OPERATION,
            Permission.RECEIPTS_PREPAY_PAYMENT,
            Permission.RECEIPTS_POSTPAY_PAYMENT,
            Permission.RECEIPTS_OTHER_PAYMENT,
            Permission.RECEIPTS_AGENTS,
            Permission.ONLINE_ORDERS_STATUS_EDIT,
            Permission.RECEIPTS_CARD_PAYMENT,
            Permission.SHARED_KKM_RECEIVER_EDIT,
            Permission.SHARED_KKM_SENDER_EDIT
    )),

    /**
     * Passing every constant sets bits 0 through 60, which gives 2^61 - 1. Any constant added to
     * Permission is granted to ADMIN without editing this line.
     */
    ADMIN("Администратор", create(Permission.values()));

    private final String roleName;
    /**
     * Bit i is set exactly when the Permission with code i belongs to this role.
     */
    private final BigInteger perms;

    PredefinedRole(String roleName, BigInteger perms) {
        this.roleName = roleName;
        this.perms = perms;
    }

    public String getRoleName() {
        return roleName;
    }

    public BigInteger getPerms() {
        return perms;
    }

    /**
     * Scans the roles in order and compares the exact, case-sensitive display name, such as
     * "Кассир". An unknown name returns null, and so does a null argument, because equals(null) is
     * false. Callers must therefore check the result for null.
     */
    public static PredefinedRole fromName(String s) {
        for (PredefinedRole role : values())
            if (role.roleName.equals(s))
                return role;
        return null;
    }

    /**
     * Starts from zero and reassigns bits on each step, because BigInteger.setBit returns a new
     * value instead of changing the receiver. For example, REPORTS (6) and NOMENCLATURES_VIEW (8)
     * give 64 + 256 = 320. Calling it with no arguments returns ZERO, a role with no rights.
     */
    private static BigInteger create(Permission... permissions) {
        BigInteger bits = BigInteger.ZERO;
        for (Permission permission : permissions)
            bits = bits.setBit(permission.getCode());
        return bits;
    }

}
