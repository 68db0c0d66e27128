/*
 * Request with no fields of its own for KKT registration data; parse maps the reply JSON onto
 * GetRegistrationInfoResponse through the given Gson instance.
 */
package com.melrinia.cashdesk.hardware.astral.pojo.request;

import com.melrinia.cashdesk.hardware.astral.pojo.response.GetRegistrationInfoResponse;
import com.google.gson.Gson;

/**
 * Запрос сведений о регистрации ККТ.
 */
public class GetRegistrationInfo extends AbstractRequest<GetRegistrationInfoResponse> {

    @Override
    public GetRegistrationInfoResponse parse(Gson gson, String json) {
        return gson.fromJson(json, GetRegistrationInfoResponse.class);
    }
}
