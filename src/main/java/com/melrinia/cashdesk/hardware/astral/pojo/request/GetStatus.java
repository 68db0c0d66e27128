/*
 * Status request with no fields of its own; parse reads the JSON reply into GetStatusResponse with
 * the Gson instance the caller passes.
 */
package com.melrinia.cashdesk.hardware.astral.pojo.request;

import com.melrinia.cashdesk.hardware.astral.pojo.response.GetStatusResponse;
import com.google.gson.Gson;

/**
 * Запрос состояния ККТ, смены, чека и ФН.
 */
public class GetStatus extends AbstractRequest<GetStatusResponse> {

    @Override
    public GetStatusResponse parse(Gson gson, String json) {
        return gson.fromJson(json, GetStatusResponse.class);
    }
}
