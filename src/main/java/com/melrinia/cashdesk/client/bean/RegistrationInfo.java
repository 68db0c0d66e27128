/*
 * Bundles what a registration exchange carries: the session id, the confirmation code, user and
 * device info, and a public key as text; each field is only stored and returned, with no checks.
 */
package com.melrinia.cashdesk.client.bean;

public class RegistrationInfo {
    private String sessionId;
    private String confirmationCode;
    private UserInfoDto userInfo;
    /**
     * Kept as a String; nothing here parses it or checks its format.
     */
    private String publicKey;
    private UserDeviceInfoDto deviceInfo;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getConfirmationCode() {
        return confirmationCode;
    }

    public void setConfirmationCode(String confirmationCode) {
        this.confirmationCode = confirmationCode;
    }

    public UserInfoDto getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoDto userInfo) {
        this.userInfo = userInfo;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public UserDeviceInfoDto getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(UserDeviceInfoDto deviceInfo) {
        this.deviceInfo = deviceInfo;
    }
}
