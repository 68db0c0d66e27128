/*
 * Describes a device as a set of strings: a deviceToken and a deviceId, the model, the OS and app
 * versions, and a pushToken. None of them is checked or derived here.
 */
package com.melrinia.cashdesk.client.bean;

/**
 * This device as registered with the back end.
 */
public class UserDeviceInfoDto {

    /**
     * A String like UserInfoDto.deviceToken and ReceiptHistoryDto.deviceToken, but this class does
     * not link them.
     */
    private String deviceToken;
    private String deviceId;
    private String model;
    private String osVersion;
    private String appVersion;
    /**
     * Kept apart from deviceToken. The two are independent fields, so setting one leaves the other
     * unchanged.
     */
    private String pushToken;

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getPushToken() {
        return pushToken;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }
}
