/*
 * Request carrying a text string and a forcePrint flag; parse turns the reply JSON into
 * PrintResponse with the caller's Gson.
 */
package com.melrinia.cashdesk.hardware.astral.pojo.request;

import com.melrinia.cashdesk.hardware.astral.pojo.response.PrintResponse;
import com.google.gson.Gson;

public class Print extends AbstractRequest<PrintResponse> {

    private String string;

    /**
     * Primitive, so unlike the string it is never null.
     */
    private boolean forcePrint;

    /**
     * Java inserts the implicit super() call, so command becomes "Print" and sessionKey starts
     * null.
     */
    public Print(String string, boolean forcePrint) {
        this.string = string;
        this.forcePrint = forcePrint;
    }

    @Override
    public PrintResponse parse(Gson gson, String json) {
        return gson.fromJson(json, PrintResponse.class);
    }

    public String getString() {
        return string;
    }

    public void setString(String string) {
        this.string = string;
    }

    public boolean isForcePrint() {
        return forcePrint;
    }

    public void setForcePrint(boolean forcePrint) {
        this.forcePrint = forcePrint;
    }
}
