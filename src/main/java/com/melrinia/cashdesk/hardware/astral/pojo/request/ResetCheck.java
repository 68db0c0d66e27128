/*
 * Request with no fields of its own to cancel the open receipt; parse maps the JSON reply onto
 * ResetCheckResponse with the supplied Gson.
 */
package com.melrinia.cashdesk.hardware.astral.pojo.request;

import com.melrinia.cashdesk.hardware.astral.pojo.response.ResetCheckResponse;
import com.google.gson.Gson;

/**
 * Сброс (аннулирование) открытого чека.
 */
public class ResetCheck extends AbstractRequest<ResetCheckResponse> {

    @Override
    public ResetCheckResponse parse(Gson gson, String json) {
        return gson.fromJson(json, ResetCheckResponse.class);
    }
}
