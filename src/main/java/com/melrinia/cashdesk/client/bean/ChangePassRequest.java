/*
 * Bundles the phone, session id, confirmation code and new password into one request. The object
 * is made either empty for setters or filled at once by the four-argument constructor.
 */
package com.melrinia.cashdesk.client.bean;

/**
 * Sets a new password after the SMS code was confirmed.
 */
public class ChangePassRequest {

    private String phone;
    private String sessionId;
    private String code;
    private String password;

    public ChangePassRequest() {
    }

    /**
     * Arguments go in the order phone, sessionId, code, password. All four are Strings, so
     * swapping two still compiles but puts wrong values in the fields.
     */
    public ChangePassRequest(String phone, String sessionId, String code, String password) {
        this.phone = phone;
        this.sessionId = sessionId;
        this.code = code;
        this.password = password;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
