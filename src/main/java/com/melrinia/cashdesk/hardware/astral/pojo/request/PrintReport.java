/*
 * Request to print a report whose kind is the raw Integer given, unchecked here; parse reads the
 * JSON reply into PrintReportResponse with the given Gson.
 */
package com.melrinia.cashdesk.hardware.astral.pojo.request;

import com.melrinia.cashdesk.hardware.astral.pojo.response.PrintReportResponse;
import com.google.gson.Gson;

/**
 * Печать отчета заданного типа.
 */
public class PrintReport extends AbstractRequest<PrintReportResponse> {

    private Integer reportType;

    public PrintReport(Integer reportType) {
        this.reportType = reportType;
    }

    @Override
    public PrintReportResponse parse(Gson gson, String json) {
        return gson.fromJson(json, PrintReportResponse.class);
    }
}
