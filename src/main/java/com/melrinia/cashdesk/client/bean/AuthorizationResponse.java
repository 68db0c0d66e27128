/*
 * Holds the fields of an OAuth token answer. Each one is bound by a Gson SerializedName to its
 * snake_case JSON key, so Gson fills this class from the response body. Each getter and setter
 * only reads or writes its field, with no checks.
 */
package com.melrinia.cashdesk.client.bean;

import com.google.gson.annotations.SerializedName;

/**
 * OAuth token answer.
 */
public class AuthorizationResponse {

    /**
     * The JSON key differs from the Java field name, so renaming the field is harmless. Changing
     * the annotation value, though, stops Gson from filling it.
     */
    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("refresh_token")
    private String refreshToken;
    @SerializedName("token_type")
    private String tokenType;
    /**
     * A boxed Long, so it stays null when the answer omits the key instead of reading as zero.
     */
    @SerializedName("expires_in")
    private Long expiresIn;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getTokenType() {
        return tokenType;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }

    public Long getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(Long expiresIn) {
        this.expiresIn = expiresIn;
    }
}
