/*
 * Request to close the session whose key goes to the AbstractRequest constructor; parse turns the
 * JSON reply into a CloseSessionResponse using the Gson passed in.
 */
package com.melrinia.cashdesk.hardware.astral.pojo.request;

import com.melrinia.cashdesk.hardware.astral.pojo.response.CloseSessionResponse;
import com.google.gson.Gson;

/**
 * Закрытие сессии с переданным ключом.
 */
public class CloseSession extends AbstractRequest<CloseSessionResponse> {

    public CloseSession(String sessionKey) {
        super(sessionKey);
    }

    @Override
    public CloseSessionResponse parse(Gson gson, String json) {
        return gson.fromJson(json, CloseSessionResponse.class);
    }
}
