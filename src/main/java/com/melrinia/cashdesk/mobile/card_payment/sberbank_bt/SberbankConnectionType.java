/*
 * Enumerates the transports a card reader can be reached by (TCP/IP, Bluetooth or a payment core),
 * each with a label returned by getDescription for display.
 */
package com.melrinia.cashdesk.mobile.card_payment.sberbank_bt;

import com.melrinia.cashdesk.mobile.common.Describable;

public enum  SberbankConnectionType implements Describable {

    TCP_IP("TCP/IP"),
    BLUETOOTH("Bluetooth"),
    AIDL("Платежное ядро");

    private String description;

    SberbankConnectionType(String description) {
        this.description = description;
    }

    @Override
    public String getDescription() {
        return description;
    }
}
