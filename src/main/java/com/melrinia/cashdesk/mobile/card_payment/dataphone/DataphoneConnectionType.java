/*
 * Lists the payment-core variants a dataphone connection can use, each holding a Russian display
 * label that getDescription returns through the Describable interface.
 */
package com.melrinia.cashdesk.mobile.card_payment.dataphone;

import com.melrinia.cashdesk.mobile.common.Describable;

public enum DataphoneConnectionType implements Describable {

    AIDL("Платежное ядро (РНКБ)"),
    AIDL_VTB("Платежное ядро (ВТБ)"),
    AIDL_GPB("Платежное ядро (ГазПромБанк)"),
    AIDL_ALPHA("Платежное ядро (Альфа-Банк)");

    private String description;

    DataphoneConnectionType(String description) {
        this.description = description;
    }

    @Override
    public String getDescription() {
        return description;
    }
}
