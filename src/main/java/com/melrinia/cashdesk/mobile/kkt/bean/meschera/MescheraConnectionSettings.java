/*
 * Mutable holder for the HTTP connection. Each field stays null, 0 or false until its setter runs,
 * and no setter validates its value.
 */
package com.melrinia.cashdesk.mobile.kkt.bean.meschera;

/**
 * Connection to the fiscal core's HTTP service: address, basic-auth credentials, client id and whether documents are printed.
 */
public class MescheraConnectionSettings {

    private String host;
    /**
     * A primitive port, so an unset one reads as 0; nothing here keeps it within the TCP port
     * range.
     */
    private int port;
    private String login;
    private String password;
    /**
     * Kept apart from login and password; the holder does not tie the three together or check
     * them.
     */
    private String clientId;
    /**
     * A primitive flag, so an unset value reads as false.
     */
    private boolean print;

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

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public boolean isPrint() {
        return print;
    }

    public void setPrint(boolean print) {
        this.print = print;
    }
}
