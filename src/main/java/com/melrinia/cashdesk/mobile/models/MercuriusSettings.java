package com.melrinia.cashdesk.mobile.models;

import com.melrinia.cashdesk.mobile.json.JsonUtils;

/**
 * Account of the card terminal application: login and password. Converted to and from JSON through JsonUtils.
 */
public class MercuriusSettings {

    private String login;
    private String password;

    public static MercuriusSettings fromJson(final String jsonString) {
        return JsonUtils.fromJson(jsonString, MercuriusSettings.class);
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

    public String toJson() {
        return JsonUtils.toJson(this);
    }
}
