/*
 * Holds the connection type, device string, driver and mode for an ElnoDex device and converts the
 * whole object to and from a JSON string; the getters and setters only store and return fields,
 * with no checks.
 */
package com.melrinia.cashdesk.mobile.models;

import com.melrinia.cashdesk.mobile.json.JsonUtils;
import com.dorrania.multipos.Mode;

public class ElnoDexSettings {

    private ElnoDexConnectionType connectionType;
    private String device;
    private ElnoDexDriver driver;
    private Mode mode;

    public ElnoDexConnectionType getConnectionType() {
        return connectionType;
    }

    public void setConnectionType(ElnoDexConnectionType connectionType) {
        this.connectionType = connectionType;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public ElnoDexDriver getDriver() {
        return driver;
    }

    public void setDriver(ElnoDexDriver driver) {
        this.driver = driver;
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    /**
     * Builds a new instance by handing the string to JsonUtils with this class as the target type,
     * so the stored JSON has to match this class's fields.
     */
    public static ElnoDexSettings fromJson(final String jsonString) {
        return JsonUtils.fromJson(jsonString, ElnoDexSettings.class);
    }

    /**
     * Serializes this object through JsonUtils; fromJson reads the result back only while both
     * sides map these same fields.
     */
    public String toJson() {
        return JsonUtils.toJson(this);
    }
}
