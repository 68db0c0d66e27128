/*
 * Request carrying cashier info, a receipt type code taken from ReceiptTypeCode, a tax system
 * number, correction info and an Agent. parse decodes the reply into OpenCheckResponse with Gson.
 */
package com.melrinia.cashdesk.hardware.astral.pojo.request;

import com.melrinia.cashdesk.hardware.astral.pojo.enums.ReceiptTypeCode;
import com.melrinia.cashdesk.hardware.astral.pojo.model.Agent;
import com.melrinia.cashdesk.hardware.astral.pojo.model.CashierInfo;
import com.melrinia.cashdesk.hardware.astral.pojo.model.CorrectionInfo;
import com.melrinia.cashdesk.hardware.astral.pojo.response.OpenCheckResponse;
import com.google.gson.Gson;

public class OpenCheck extends AbstractRequest<OpenCheckResponse> {

    private CashierInfo cashierInfo;

    private Integer checkType;

    private Integer taxSystem;

    private CorrectionInfo correctionInfo;

    private Agent agent;

    /**
     * Stores the enum's code rather than the enum, so a null code throws NullPointerException. The
     * Agent is kept by reference, so later setter calls on it also change this request.
     */
    public OpenCheck(CashierInfo cashierInfo, ReceiptTypeCode code, Integer taxSystem, CorrectionInfo correctionInfo, Agent agent) {
        super();
        this.cashierInfo = cashierInfo;
        this.checkType = code.getCode();
        this.taxSystem = taxSystem;
        this.correctionInfo = correctionInfo;
        this.agent = agent;
    }

    @Override
    public OpenCheckResponse parse(Gson gson, String json) {
        return gson.fromJson(json, OpenCheckResponse.class);
    }

    /**
     * Sets a raw type code with no check against ReceiptTypeCode.
     */
    public void setCheckType(Integer checkType) {
        this.checkType = checkType;
    }

    public void setTaxSystem(Integer taxSystem) {
        this.taxSystem = taxSystem;
    }

    public void setAgent(Agent agent) {
        this.agent = agent;
    }

    public void setCorrectionInfo(CorrectionInfo correctionInfo) {
        this.correctionInfo = correctionInfo;
    }
}
