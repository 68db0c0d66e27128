/*
 * Cash deposit request carrying a sum in kopecks; parse turns the JSON reply into a
 * BringMoneyResponse with the supplied Gson, which yields null for a null reply.
 */
package com.melrinia.cashdesk.hardware.astral.pojo.request;

import com.melrinia.cashdesk.hardware.astral.pojo.response.BringMoneyResponse;
import com.google.gson.Gson;

/**
 * Внесение наличных, сумма в копейках.
 */
public class BringMoney extends AbstractRequest<BringMoneyResponse> {

    private Integer sum;

    public BringMoney(Integer sum) {
        this.sum = sum;
    }

    @Override
    public BringMoneyResponse parse(Gson gson, String json) {
        return gson.fromJson(json, BringMoneyResponse.class);
    }
}
