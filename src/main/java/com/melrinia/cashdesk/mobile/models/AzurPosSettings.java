package com.melrinia.cashdesk.mobile.models;

import com.melrinia.cashdesk.mobile.json.JsonUtils;

/**
 * Network address of a card terminal reached over TCP, converted to and from JSON through
 * JsonUtils.
 */
public class AzurPosSettings {

    private String host;
    private int port;

    public static AzurPosSettings fromJson(final String jsonString) {
        return JsonUtils.fromJson(jsonString, AzurPosSettings.class);
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String toJson() {
        return JsonUtils.toJson(this);
    }
}
