package com.dorrania.skypos.data;

import com.google.gson.annotations.SerializedName;

/**
 * Stand-in for the terminal SDK's params of a Connect request (com.dorrania.skypos.data.ConnectionParams, not in the first
 * commit), read by Gson from the terminal's JSON-RPC params.
 */
public class ConnectionParams {

    @SerializedName("Host")
    String host;

    @SerializedName("Port")
    Integer port;

    @SerializedName("Timeout")
    Integer timeout;

    public String getHost() {
        return host;
    }

    public Integer getPort() {
        return port;
    }

    public Integer getTimeout() {
        return timeout;
    }
}
