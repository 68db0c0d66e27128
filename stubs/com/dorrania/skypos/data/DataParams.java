package com.dorrania.skypos.data;

import com.google.gson.annotations.SerializedName;

/**
 * Stand-in for the terminal SDK's params of a SendData request (com.dorrania.skypos.data.DataParams, not in the first
 * commit), read by Gson from the terminal's JSON-RPC params.
 */
public class DataParams {

    @SerializedName("Data")
    String data;

    @SerializedName("Timeout")
    Integer timeout;

    public String getData() {
        return data;
    }

    public Integer getTimeout() {
        return timeout;
    }
}
