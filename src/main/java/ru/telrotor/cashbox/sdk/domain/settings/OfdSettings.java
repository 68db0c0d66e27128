/*
 * Holds the fiscal data operator connection settings: host address, port number and two timers.
 * The no-argument constructor keeps the field defaults shown. Lombok generates setters, equals,
 * hashCode and toString from the fields; the getters are written by hand.
 */
package ru.telrotor.cashbox.sdk.domain.settings;

import lombok.EqualsAndHashCode;
import lombok.Setter;
import lombok.ToString;

/**
 * Ofd details
 */
@EqualsAndHashCode
@Setter
@ToString
public class OfdSettings {
    /**
     * Empty until set through the constructor or setter.
     */
    private String HostAddress = "";
    private int portNumber = 7777;
    private int fiscalTimer = 10;
    private int connectionTimer = 300;

    public OfdSettings(String hostAddress, int portNumber, int fiscalTimer, int connectionTimer) {
        this.HostAddress = hostAddress;
        this.portNumber = portNumber;
        this.fiscalTimer = fiscalTimer;
        this.connectionTimer = connectionTimer;
    }

    public OfdSettings() {

    }

    public String getHostAddress() {
        return HostAddress;
    }

    public int getPortNumber() {
        return portNumber;
    }

    public int getFiscalTimer() {
        return fiscalTimer;
    }

    public int getConnectionTimer() {
        return connectionTimer;
    }

}
