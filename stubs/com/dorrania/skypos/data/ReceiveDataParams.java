package com.dorrania.skypos.data;

import com.google.gson.annotations.SerializedName;

/**
 * Stand-in for the terminal SDK's params of a ReceiveData request (com.dorrania.skypos.data.ReceiveDataParams, not in the first
 * commit), read by Gson from the terminal's JSON-RPC params.
 */
public class ReceiveDataParams {

    @SerializedName("Timeout")
    Integer timeout;

    @SerializedName("Length")
    Integer length;

    public Integer getTimeout() {
        return timeout;
    }

    public Integer getLength() {
        return length;
    }
}
