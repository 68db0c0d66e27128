/*
 * Holds SRRA connection options and flattens prefix, address, timeout and protocol into one URI
 * string, which toString also returns; generalPassword and ethernetOverDriver are stored but are
 * not part of that URI.
 */
package com.melrinia.cashdesk.mobile.kkt.bean.srra;

public class SRRAConnectionSettings {
    private String prefix;
    private String address;
    private int timeout;
    private String generalPassword;
    /**
     * Defaults to v1, so a URI built before setProtocol is called still carries protocol=v1.
     */
    private String protocol = "v1";
    private boolean ethernetOverDriver;

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public String getGeneralPassword() {
        return generalPassword;
    }

    public void setGeneralPassword(String generalPassword) {
        this.generalPassword = generalPassword;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String generateURI() {
        return prefix + "://" + address + "?timeout=" + timeout + "&protocol=" + protocol;
    }

    public boolean isEthernetOverDriver() {
        return ethernetOverDriver;
    }

    public void setEthernetOverDriver(boolean ethernetOverDriver) {
        this.ethernetOverDriver = ethernetOverDriver;
    }

    @Override
    public String toString() {
        return generateURI();
    }
}
