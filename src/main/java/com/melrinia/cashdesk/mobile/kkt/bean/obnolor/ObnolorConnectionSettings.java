package com.melrinia.cashdesk.mobile.kkt.bean.obnolor;

/**
 * Plain holder for Obnolor connection options. Nothing is validated or defaulted, so every String
 * stays null until set and fsServiceEnabled starts false.
 */
public class ObnolorConnectionSettings {

    /**
     * Holds a fully qualified class name, such as the one ObnolorConnectionTypes.getPortClass
     * returns.
     */
    private String portClass;
    private String macAddress;
    private String generalPassword;
    private boolean fsServiceEnabled;
    /**
     * Stored as text; no parsing or range check happens here.
     */
    private String fsConnectTimeout;
    private String deviceName;

    public String getPortClass() {
        return portClass;
    }

    public void setPortClass(String portClass) {
        this.portClass = portClass;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getGeneralPassword() {
        return generalPassword;
    }

    public void setGeneralPassword(String generalPassword) {
        this.generalPassword = generalPassword;
    }

    public boolean isFsServiceEnabled() {
        return fsServiceEnabled;
    }

    public void setFsServiceEnabled(boolean fsServiceEnabled) {
        this.fsServiceEnabled = fsServiceEnabled;
    }

    public String getFsConnectTimeout() {
        return fsConnectTimeout;
    }

    public void setFsConnectTimeout(String fsConnectTimeout) {
        this.fsConnectTimeout = fsConnectTimeout;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }
}
