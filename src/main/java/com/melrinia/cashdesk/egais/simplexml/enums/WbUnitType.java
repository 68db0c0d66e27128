/*
 * Maps the two unit kinds to their exact XML strings, Packed and Unpacked.
 */
package com.melrinia.cashdesk.egais.simplexml.enums;

public enum WbUnitType {
    PACKED("Packed"),
    UNPACKED("Unpacked");

    private String value;

    WbUnitType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Needs an exact, case-sensitive match, so "packed" or null throws IllegalArgumentException.
     */
    public static WbUnitType fromValue(String v) {
        for (WbUnitType c : WbUnitType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
