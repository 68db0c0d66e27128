package com.melrinia.cashdesk.client.common;

/**
 * Told when the session can no longer be renewed and the user must sign in again.
 */
public interface LogoutEvent {

    void logoutUser();
}
