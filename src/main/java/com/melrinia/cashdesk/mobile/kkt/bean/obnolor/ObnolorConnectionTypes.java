/*
 * Lists the Obnolor connection kinds, currently Bluetooth only; each constant pairs a Describable
 * label with an int port type and the fully qualified port class name that
 * ObnolorConnectionSettings keeps as a String.
 */
package com.melrinia.cashdesk.mobile.kkt.bean.obnolor;

import com.melrinia.cashdesk.mobile.common.Describable;

public enum ObnolorConnectionTypes implements Describable {
    BLUETOOTH("Bluetooth",3, "com.obnolor.fiscalprinter.port.BluetoothPort");

    private String description;
    private int portType;
    private String portClass;

    ObnolorConnectionTypes(String description, int portType, String portClass) {
        this.description = description;
        this.portType = portType;
        this.portClass = portClass;
    }

    public int getPortType() {
        return portType;
    }

    public String getPortClass() {
        return portClass;
    }

    @Override
    public String getDescription() {
        return description;
    }

}
