/*
 * Request holding shift and check numbers together with kpp, url, sign and scale strings. parse
 * decodes the reply JSON into PrintEgaisSlipResponse using the given Gson.
 */
package com.melrinia.cashdesk.hardware.astral.pojo.request;

import com.melrinia.cashdesk.hardware.astral.pojo.response.PrintEgaisSlipResponse;
import com.google.gson.Gson;

public class PrintEgaisSlip extends AbstractRequest<PrintEgaisSlipResponse> {

    /**
     * Shift and check numbers are boxed Integers, so either may be null.
     */
    private Integer shiftNum;

    private Integer checkNum;

    private String kpp;

    /**
     * url, sign and scale are plain strings stored as given; no format is checked here, and scale
     * is text rather than a number.
     */
    private String url;

    private String sign;

    private String scale;

    /**
     * super() sets command to "PrintEgaisSlip" and leaves sessionKey null until setSessionKey is
     * called.
     */
    public PrintEgaisSlip(Integer shiftNum, Integer checkNum, String kpp, String url, String sign, String scale) {
        super();
        this.shiftNum = shiftNum;
        this.checkNum = checkNum;
        this.kpp = kpp;
        this.url = url;
        this.sign = sign;
        this.scale = scale;
    }

    @Override
    public PrintEgaisSlipResponse parse(Gson gson, String json) {
        return gson.fromJson(json, PrintEgaisSlipResponse.class);
    }

    public Integer getShiftNum() {
        return shiftNum;
    }

    public void setShiftNum(Integer shiftNum) {
        this.shiftNum = shiftNum;
    }

    public Integer getCheckNum() {
        return checkNum;
    }

    public void setCheckNum(Integer checkNum) {
        this.checkNum = checkNum;
    }

    public String getKpp() {
        return kpp;
    }

    public void setKpp(String kpp) {
        this.kpp = kpp;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getScale() {
        return scale;
    }

    public void setScale(String scale) {
        this.scale = scale;
    }
}
