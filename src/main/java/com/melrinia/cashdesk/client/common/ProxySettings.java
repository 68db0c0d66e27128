/*
 * Holds proxy host, port, login and password as plain strings, filled either through the
 * four-argument constructor or the setters, none of which check their input.
 */
package com.melrinia.cashdesk.client.common;

/**
 * HTTP proxy settings. The port is kept as entered; getProxyPort parses it and throws
 * NumberFormatException when it is not a number.
 */
public class ProxySettings {

    private String proxyHost;
    private String proxyPort;
    private String proxyLogin;
    private String proxyPassword;

    public ProxySettings() {
    }

    public ProxySettings(String proxyHost, String proxyPort, String proxyLogin, String proxyPassword) {
        this.proxyHost = proxyHost;
        this.proxyPort = proxyPort;
        this.proxyLogin = proxyLogin;
        this.proxyPassword = proxyPassword;
    }

    public String getProxyHost() {
        return proxyHost;
    }

    public void setProxyHost(String proxyHost) {
        this.proxyHost = proxyHost;
    }

    /**
     * Parses on every call rather than when set, so a bad port is stored silently and fails only
     * here: "8080" gives 8080, while " 8080" with a space, or a null port, throws
     * NumberFormatException.
     */
    public int getProxyPort() {
        return Integer.parseInt(proxyPort);
    }

    public void setProxyPort(String proxyPort) {
        this.proxyPort = proxyPort;
    }

    public String getProxyLogin() {
        return proxyLogin;
    }

    public void setProxyLogin(String proxyLogin) {
        this.proxyLogin = proxyLogin;
    }

    public String getProxyPassword() {
        return proxyPassword;
    }

    public void setProxyPassword(String proxyPassword) {
        this.proxyPassword = proxyPassword;
    }
}
