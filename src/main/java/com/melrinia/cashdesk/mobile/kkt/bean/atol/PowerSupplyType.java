package com.melrinia.cashdesk.mobile.kkt.bean.atol;

/**
 * Power source the register reports in its power supply state.
 */
public enum PowerSupplyType {
    MAINS(0, "Блок питания"),
    BATTERY(1, "Аккумулятор"),
    USB(2, "USB");

    private int type;
    private String description;

    PowerSupplyType(int type, String description) {
        this.type = type;
        this.description = description;
    }

    /**
     * The description of the power source with this type, or null for an unknown type.
     */
    public static String getByType(int type) {
        for (PowerSupplyType value : values()) {
            if (value.type == type) {
                return value.description;
            }
        }
        return null;
    }
}
