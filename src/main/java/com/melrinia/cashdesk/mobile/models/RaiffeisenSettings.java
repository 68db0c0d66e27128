package com.melrinia.cashdesk.mobile.models;

import com.melrinia.cashdesk.mobile.json.JsonUtils;

/**
 * QR payments through the bank: the merchant's id and the secret key of its account. Converted to and from JSON through JsonUtils.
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
