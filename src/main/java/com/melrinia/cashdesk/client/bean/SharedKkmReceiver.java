/*
 * Holds a token string and the Long connectorId it goes with. connectorId has the same type as
 * Connector.id in the fiscal processing beans.
 */
package com.melrinia.cashdesk.client.bean;

/**
 * Connection data of a shared cash register receiver.
 */
public class SharedKkmReceiver {

    private String token;
    private Long connectorId;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Long getConnectorId() {
        return connectorId;
    }

    public void setConnectorId(Long connectorId) {
        this.connectorId = connectorId;
    }
}
