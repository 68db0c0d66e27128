/*
 * Request carrying the java.util.Date to set on the KKT; its written form depends on how the Gson
 * is configured, and parse maps the reply onto SetDateTimeResponse.
 */
package com.melrinia.cashdesk.hardware.astral.pojo.request;

import com.melrinia.cashdesk.hardware.astral.pojo.response.SetDateTimeResponse;
import java.util.Date;
import com.google.gson.Gson;

/**
 * Установка даты и времени ККТ.
 */
public class SetDateTime extends AbstractRequest<SetDateTimeResponse> {

    private Date dateTime;

    public SetDateTime(Date dateTime) {
        this.dateTime = dateTime;
    }

    @Override
    public SetDateTimeResponse parse(Gson gson, String json) {
        return gson.fromJson(json, SetDateTimeResponse.class);
    }
}
