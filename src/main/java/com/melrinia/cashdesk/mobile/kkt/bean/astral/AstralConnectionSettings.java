/*
 * Plain mutable holder for reaching a register through an account. The full constructor fills
 * every field in one call, while the no-argument one leaves the strings null and the port 0 until
 * the setters run; no setter checks its value.
 */
package com.melrinia.cashdesk.mobile.kkt.bean.astral;

/**
 * Account credentials, the device's host and port, and the connection password.
 */
public class AstralConnectionSettings {

    private String login;
    private String password;
    private String host;
    /**
     * A primitive, so an unset port reads as 0 rather than null, and nothing here checks that it
     * is a valid port number.
     */
    private int port;
    /**
     * Held apart from password, so the account's login pair and the connection password are set
     * and read separately.
     */
    private String connectionPassword;

    public AstralConnectionSettings() {
    }

    public AstralConnectionSettings(String login, String password, String host, int port, String connectionPassword) {
        this.login = login;
        this.password = password;
        this.host = host;
        this.port = port;
        this.connectionPassword = connectionPassword;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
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

    public String getConnectionPassword() {
        return connectionPassword;
    }

    public void setConnectionPassword(String connectionPassword) {
        this.connectionPassword = connectionPassword;
    }
}
