/*
 * Session open request carrying the login, password and connection password exactly as given. It
 * passes no session key to the superclass constructor, and parse maps the reply, which holds the
 * new key, onto OpenSessionResponse.
 */
package com.melrinia.cashdesk.hardware.astral.pojo.request;

import com.melrinia.cashdesk.hardware.astral.pojo.response.OpenSessionResponse;
import com.google.gson.Gson;

/**
 * Открытие сессии: ключ сессии приходит в ответе.
 */
public class OpenSession extends AbstractRequest<OpenSessionResponse> {

    private String login;

    private String password;

    private String connectionPassword;

    public OpenSession(String login, String password, String connectionPassword) {
        this.login = login;
        this.password = password;
        this.connectionPassword = connectionPassword;
    }

    @Override
    public OpenSessionResponse parse(Gson gson, String json) {
        return gson.fromJson(json, OpenSessionResponse.class);
    }
}
