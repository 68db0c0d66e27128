/*
 * Reply data for an activation, read from the JSON keys NeedReboot, NeedReconciliation, Keys and
 * Tms; only the Keys and Tms strings have getters.
 */
package com.dorrania.skypos.data;

import com.google.gson.annotations.SerializedName;

public class ActivationResult {

    @SerializedName("NeedReboot")
    Boolean needReboot;

    @SerializedName("NeedReconciliation")
    Boolean needReconciliation;

    @SerializedName("Keys")
    String keys;

    @SerializedName("Tms")
    String tms;

    public String getTms() {
        return tms;
    }

    public String getKeys() {
        return keys;
    }
}
