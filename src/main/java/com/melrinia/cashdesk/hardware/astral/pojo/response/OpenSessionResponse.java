/*
 * Result of opening a session: a session key and protocol version, plus the inherited result code.
 */
package com.melrinia.cashdesk.hardware.astral.pojo.response;

public class OpenSessionResponse extends AbstractResponse {

    private String sessionKey;
    private String protocolVer;

    public String getSessionKey() {
        return sessionKey;
    }

    public String getProtocolVer() {
        return protocolVer;
    }
}
