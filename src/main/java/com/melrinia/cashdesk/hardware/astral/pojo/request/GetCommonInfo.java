/*
 * Request with no fields of its own, asking for general KKT data; parse maps the JSON reply onto
 * GetCommonInfoResponse.
 */
package com.melrinia.cashdesk.hardware.astral.pojo.request;

import com.melrinia.cashdesk.hardware.astral.pojo.response.GetCommonInfoResponse;
import com.google.gson.Gson;

/**
 * Запрос общих сведений о ККТ.
 */
public class GetCommonInfo extends AbstractRequest<GetCommonInfoResponse> {

    @Override
    public GetCommonInfoResponse parse(Gson gson, String json) {
        return gson.fromJson(json, GetCommonInfoResponse.class);
    }
}
