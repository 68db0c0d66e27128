/*
 * Two routes to the OFD, via the KKT or via the driver, each exposing its Russian label through
 * Describable.
 */
package com.melrinia.cashdesk.mobile.kkt.bean.srra;

import com.melrinia.cashdesk.mobile.common.Describable;

public enum OFDConnectionTypes implements Describable {
    KKT("Через ККТ"),
    DRIVER("Через драйвер");

    private String description;

    OFDConnectionTypes(String description) {
        this.description = description;
    }

    @Override
    public String getDescription() {
        return description;
    }

}
