/*
 * Mutable holder in which connectionType decides which fields matter: device for Bluetooth, host
 * and port for TCP/IP. Every field is stored whatever the type.
 */
package com.melrinia.cashdesk.mobile.kkt.bean.port;

/**
 * How the register is reached: Bluetooth device address, or host and port for TCP/IP.
 */
public class PortConnectionSettings {

    /**
     * Null until set. Changing it clears no other field, so values entered for an earlier type
     * stay in place.
     */
    private PortConnectionType connectionType;
    private String device;
    private String host;
    /**
     * A primitive, so an unset port reads as 0.
     */
    private int port;

    public PortConnectionType getConnectionType() {
        return connectionType;
    }

    public void setConnectionType(PortConnectionType connectionType) {
        this.connectionType = connectionType;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }
}
