/*
 * Mutable holder whose fields stay null, or false for the flag, until set; no setter checks or
 * converts its value.
 */
package com.melrinia.cashdesk.mobile.kkt.bean.incotex;

/**
 * Connection type ("USB" or Bluetooth), device address, model and whether receipts are sent to the OFD.
 */
public class IncotexConnectionSettings {

    private String connectionType;
    private String address;
    /**
     * May be null; as IncotexModel's description states, no model is handled like INCOTEX_119_F
     * when the driver is chosen.
     */
    private IncotexModel model;
    /**
     * A primitive, so an unset flag reads as false.
     */
    private boolean sendReceiptInOfd;

    public String getConnectionType() {
        return connectionType;
    }

    public void setConnectionType(String connectionType) {
        this.connectionType = connectionType;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public IncotexModel getModel() {
        return model;
    }

    public void setModel(IncotexModel model) {
        this.model = model;
    }

    public boolean isSendReceiptInOfd() {
        return sendReceiptInOfd;
    }

    public void setSendReceiptInOfd(boolean sendReceiptInOfd) {
        this.sendReceiptInOfd = sendReceiptInOfd;
    }
}
