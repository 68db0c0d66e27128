/*
 * Shift open request carrying the cashier, built without a session key argument; parse maps the
 * JSON reply onto OpenShiftResponse with the Gson passed in.
 */
package com.melrinia.cashdesk.hardware.astral.pojo.request;

import com.melrinia.cashdesk.hardware.astral.pojo.response.OpenShiftResponse;
import com.melrinia.cashdesk.hardware.astral.pojo.model.CashierInfo;
import com.google.gson.Gson;

/**
 * Открытие смены кассиром.
 */
public class OpenShift extends AbstractRequest<OpenShiftResponse> {

    private CashierInfo cashierInfo;

    public OpenShift(CashierInfo cashierInfo) {
        this.cashierInfo = cashierInfo;
    }

    @Override
    public OpenShiftResponse parse(Gson gson, String json) {
        return gson.fromJson(json, OpenShiftResponse.class);
    }
}
