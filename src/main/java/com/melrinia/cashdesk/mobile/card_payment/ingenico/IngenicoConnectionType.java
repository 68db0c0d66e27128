/*
 * Enumerates the two ways a terminal can be connected, each with a display label returned by
 * getDescription for anything showing Describable values.
 */
package com.melrinia.cashdesk.mobile.card_payment.ingenico;

import com.melrinia.cashdesk.mobile.common.Describable;

public enum IngenicoConnectionType implements Describable {

    ARCUS("ARCUS"),
    AAR("Платежное ядро");

    private String description;

    IngenicoConnectionType(String description) {
        this.description = description;
    }

    @Override
    public String getDescription() {
        return description;
    }
}
