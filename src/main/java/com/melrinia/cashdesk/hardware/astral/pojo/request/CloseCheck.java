/*
 * Request that carries a send-to string, a Payment and additional info text, and decodes its reply
 * into CloseCheckResponse via Gson.
 */
package com.melrinia.cashdesk.hardware.astral.pojo.request;

import com.melrinia.cashdesk.hardware.astral.pojo.response.CloseCheckResponse;
import com.google.gson.Gson;

public class CloseCheck extends AbstractRequest<CloseCheckResponse> {

    private String sendCheckTo;

    private Payment payment;

    private String addInfo;

    /**
     * super() names the command "CloseCheck"; all three arguments are stored as given, including
     * null.
     */
    public CloseCheck(String sendCheckTo, Payment payment, String addInfo) {
        super();
        this.sendCheckTo = sendCheckTo;
        this.payment = payment;
        this.addInfo = addInfo;
    }

    @Override
    public CloseCheckResponse parse(Gson gson, String json) {
        return gson.fromJson(json, CloseCheckResponse.class);
    }

    public void setSendCheckTo(String sendCheckTo) {
        this.sendCheckTo = sendCheckTo;
    }

    /**
     * Only setters exist, so fields can be changed after construction but not read back through
     * this class.
     */
    public void setPayment(Payment payment) {
        this.payment = payment;
    }

    public void setAddInfo(String addInfo) {
        this.addInfo = addInfo;
    }
}
