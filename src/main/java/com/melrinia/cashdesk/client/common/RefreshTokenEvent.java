package com.melrinia.cashdesk.client.common;

/**
 * Told when the back end issued a new refresh token, so it can be stored.
 */
public interface RefreshTokenEvent {

    void updatedRefreshToken(String refreshToken);
}
