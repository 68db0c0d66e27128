/*
 * Cash withdrawal request carrying a sum in kopecks, the counterpart of BringMoney; parse maps the
 * JSON reply onto WithdrawMoneyResponse with the given Gson.
 */
package com.melrinia.cashdesk.hardware.astral.pojo.request;

import com.melrinia.cashdesk.hardware.astral.pojo.response.WithdrawMoneyResponse;
import com.google.gson.Gson;

/**
 * Изъятие наличных, сумма в копейках.
 */
public class WithdrawMoney extends AbstractRequest<WithdrawMoneyResponse> {

    private Integer sum;

    public WithdrawMoney(Integer sum) {
        this.sum = sum;
    }

    @Override
    public WithdrawMoneyResponse parse(Gson gson, String json) {
        return gson.fromJson(json, WithdrawMoneyResponse.class);
    }
}
