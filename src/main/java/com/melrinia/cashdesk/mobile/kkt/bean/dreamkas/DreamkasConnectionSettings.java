/*
 * Mutable holder of three strings that stay null until set; each getter returns exactly what its
 * setter stored, with no check or default.
 */
package com.melrinia.cashdesk.mobile.kkt.bean.dreamkas;

/**
 * How the register is reached: connection type, device address and the register's password.
 */
public class DreamkasConnectionSettings {

    /**
     * A free-form string, not an enum, so any text can be stored here and nothing in this class
     * checks it.
     */
    private String connectionType;
    private String address;
    private String generalPassword;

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

    public String getGeneralPassword() {
        return generalPassword;
    }

    public void setGeneralPassword(String generalPassword) {
        this.generalPassword = generalPassword;
    }
}
