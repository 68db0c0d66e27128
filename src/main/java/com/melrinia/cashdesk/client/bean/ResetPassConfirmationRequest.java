/*
 * Carries the phone, the sessionId of the reset flow and the entered code. It can be built empty
 * and filled with setters, or filled in one constructor call.
 */
package com.melrinia.cashdesk.client.bean;

/**
 * Confirms a password reset with the SMS code.
 */
public class ResetPassConfirmationRequest {

    private String phone;
    private String sessionId;
    private String code;

    public ResetPassConfirmationRequest() {
    }

    /**
     * Arguments come in the order phone, sessionId, code. All three are Strings, so swapping them
     * still compiles but sends the wrong values.
     */
    public ResetPassConfirmationRequest(String phone, String sessionId, String code) {
        this.phone = phone;
        this.sessionId = sessionId;
        this.code = code;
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
}
