package com.dorrania.skypos.data;

import com.google.gson.annotations.SerializedName;

/**
 * Stand-in for the terminal SDK's result of a TMS session (com.dorrania.skypos.data.TmsResult, not in the first
 * commit), read by Gson from the terminal's JSON-RPC params.
 */
public class TmsResult {

    @SerializedName("State")
    String state;

    @SerializedName("Result")
    String result;

    public String getState() {
        return state;
    }

    public String getResult() {
        return result;
    }
}
