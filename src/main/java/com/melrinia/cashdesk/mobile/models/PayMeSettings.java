/*
 * A plain bean for PayMe login, password, token, app name and device that round-trips through
 * JsonUtils. fromJson builds an instance from the stored text, and toJson writes the current field
 * values back. No field is checked, so any of them may be null.
 */
package com.melrinia.cashdesk.mobile.models;

import com.melrinia.cashdesk.mobile.json.JsonUtils;

/**
 * PayMe account and device settings, kept as JSON in the card pay system's settings.
 */
public class PayMeSettings {

    private String login;
    private String password;
    private String token;
    private String appName;
    private String device;

    /**
     * Each call gives a new instance, so edits to it reach the stored text only through toJson.
     */
    public static PayMeSettings fromJson(final String jsonString) {
        return JsonUtils.fromJson(jsonString, PayMeSettings.class);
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

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String toJson() {
        return JsonUtils.toJson(this);
    }
}
