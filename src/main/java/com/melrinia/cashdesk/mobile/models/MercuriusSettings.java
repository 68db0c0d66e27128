/*
 * Two-field account holder, built from settings JSON by fromJson and written back by toJson, both
 * through JsonUtils.
 */
package com.melrinia.cashdesk.mobile.models;

import com.melrinia.cashdesk.mobile.json.JsonUtils;

/**
 * Mercurius terminal account, kept as JSON in the card pay system's settings.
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

    /**
     * Writes both fields, the password included, into the returned JSON text.
     */
    public String toJson() {
        return JsonUtils.toJson(this);
    }
}
