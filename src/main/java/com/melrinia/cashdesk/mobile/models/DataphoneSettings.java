/*
 * Holds the Dataphone terminal settings, namely connection type, device name and the bms login and
 * password, and converts them to and from a JSON string through JsonUtils.
 */
package com.melrinia.cashdesk.mobile.models;

import com.melrinia.cashdesk.mobile.card_payment.dataphone.DataphoneConnectionType;
import com.melrinia.cashdesk.mobile.json.JsonUtils;

public class DataphoneSettings {

    /**
     * Its type comes from the dataphone package, so its JSON form depends on how JsonUtils writes
     * that type.
     */
    private DataphoneConnectionType connectionType;
    private String deviceName;
    private String bmsLogin;
    private String bmsPassword;

    public DataphoneConnectionType getConnectionType() {
        return connectionType;
    }

    public void setConnectionType(DataphoneConnectionType connectionType) {
        this.connectionType = connectionType;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getBmsLogin() {
        return bmsLogin;
    }

    public void setBmsLogin(String bmsLogin) {
        this.bmsLogin = bmsLogin;
    }

    public String getBmsPassword() {
        return bmsPassword;
    }

    public void setBmsPassword(String bmsPassword) {
        this.bmsPassword = bmsPassword;
    }

    /**
     * A static factory that leaves all parsing to JsonUtils, so the result for null, empty or
     * malformed input is whatever JsonUtils does.
     */
    public static DataphoneSettings fromJson(String str) {
        return JsonUtils.fromJson(str, DataphoneSettings.class);
    }

    public String toJson() {
        return JsonUtils.toJson(this);
    }

}
