/*
 * A bean for the Raiffeisen merchant id and secret key that round-trips through JsonUtils.
 * fromJson reads the stored text into a new instance, and toJson writes the fields back. Neither
 * field is checked, and either may be null.
 */
package com.melrinia.cashdesk.mobile.models;

import com.melrinia.cashdesk.mobile.json.JsonUtils;

/**
 * Raiffeisen merchant credentials, kept as JSON in the card pay system's settings.
 */
public class RaiffeisenSettings {

    private String merchantId;
    private String secretKey;

    public static RaiffeisenSettings fromJson(final String jsonString) {
        return JsonUtils.fromJson(jsonString, RaiffeisenSettings.class);
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public String toJson() {
        return JsonUtils.toJson(this);
    }
}
