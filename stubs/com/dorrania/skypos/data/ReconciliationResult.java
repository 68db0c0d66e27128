package com.dorrania.skypos.data;

import com.google.gson.annotations.SerializedName;

/**
 * Stand-in for the terminal SDK's result of a reconciliation (com.dorrania.skypos.data.ReconciliationResult, not in the first
 * commit), read by Gson from the terminal's JSON-RPC params.
 */
public class ReconciliationResult {

    @SerializedName("Code")
    String code;

    @SerializedName("RC")
    String rc;

    @SerializedName("Message")
    String message;

    @SerializedName("Date")
    String date;

    @SerializedName("Time")
    String time;

    public String getCode() {
        return code;
    }

    public String getRc() {
        return rc;
    }

    public String getMessage() {
        return message;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }
}
