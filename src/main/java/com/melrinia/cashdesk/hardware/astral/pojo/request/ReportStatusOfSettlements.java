/*
 * Request with no fields of its own for the settlements status report; parse maps the JSON reply
 * onto ReportStatusOfSettlementsResponse via the Gson instance passed in.
 */
package com.melrinia.cashdesk.hardware.astral.pojo.request;

import com.melrinia.cashdesk.hardware.astral.pojo.response.ReportStatusOfSettlementsResponse;
import com.google.gson.Gson;

/**
 * Отчет о текущем состоянии расчетов.
 */
public class ReportStatusOfSettlements extends AbstractRequest<ReportStatusOfSettlementsResponse> {

    @Override
    public ReportStatusOfSettlementsResponse parse(Gson gson, String json) {
        return gson.fromJson(json, ReportStatusOfSettlementsResponse.class);
    }
}
