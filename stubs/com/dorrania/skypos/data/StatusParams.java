package com.dorrania.skypos.data;

import com.google.gson.annotations.SerializedName;

/**
 * Stand-in for the terminal SDK's params of a Status request (com.dorrania.skypos.data.StatusParams, not in the first
 * commit), read by Gson from the terminal's JSON-RPC params.
 */
public class StatusParams {

    @SerializedName("Status")
    String status;

    @SerializedName("Timeout")
    Integer timeout;

    public String getStatus() {
        return status;
    }

    public Integer getTimeout() {
        return timeout;
    }
}
