package com.melrinia.cashdesk.mobile.kkt.bean.incotex;

/**
 * Register models of the Incotex settings. The factory picks the driver by model: INCOTEX_119_F
 * (or none) the first driver, MERCURIUS_SMART_POS the third, every other model the second.
 */
public enum IncotexModel {
    INCOTEX_119_F("119Ф"),
    MERCURIUS_USB("Меркурий (USB)"),
    MERCURIUS_SMART_POS("Меркурий Smart POS");

    private String name;

    IncotexModel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the model shown under this name, or null when none is.
     */
    public static IncotexModel findByName(String name) {
        for (IncotexModel model : values()) {
            if (model.name.equals(name)) {
                return model;
            }
        }
        return null;
    }
}
