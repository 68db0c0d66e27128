/*
 * Shift close request carrying the cashier; parse maps the JSON reply onto CloseShiftResponse with
 * the caller's Gson. Unlike CloseSession, it passes no session key to the superclass constructor.
 */
package com.melrinia.cashdesk.hardware.astral.pojo.request;

import com.melrinia.cashdesk.hardware.astral.pojo.response.CloseShiftResponse;
import com.melrinia.cashdesk.hardware.astral.pojo.model.CashierInfo;
import com.google.gson.Gson;

/**
 * Закрытие смены кассиром.
 */
public class CloseShift extends AbstractRequest<CloseShiftResponse> {

    private CashierInfo cashierInfo;

    public CloseShift(CashierInfo cashierInfo) {
        this.cashierInfo = cashierInfo;
    }

    @Override
    public CloseShiftResponse parse(Gson gson, String json) {
        return gson.fromJson(json, CloseShiftResponse.class);
    }
}
