/*
 * Maps each SRRA connection kind to a label and to the URI scheme prefix stored in
 * SRRAConnectionSettings; fromPrefix turns a stored prefix back into its constant.
 */
package com.melrinia.cashdesk.mobile.kkt.bean.srra;

import com.melrinia.cashdesk.mobile.common.Describable;

public enum SRRAConnectionTypes implements Describable {
    USB("USB", "cdcacm"),
    BLUETOOTH("Bluetooth", "btserial"),
    SOCKET("TCP/IP", "tcp");

    private String description;
    private String prefix;

    SRRAConnectionTypes(String description, String prefix) {
        this.description = description;
        this.prefix = prefix;
    }

    public String getPrefix() {
        return prefix;
    }

    @Override
    public String getDescription() {
        return description;
    }

    /**
     * Scans the constants in declaration order. A prefix that matches none of them, including
     * null, throws a RuntimeException, so tcp yields SOCKET but TCP fails.
     */
    public static SRRAConnectionTypes fromPrefix(String prefix) {
        for(SRRAConnectionTypes connectionTypes : SRRAConnectionTypes.values()) {
            if(connectionTypes.prefix.equals(prefix)) {
                return connectionTypes;
            }
        }
        throw new RuntimeException("Incorrect prefix " + prefix);
    }
}
