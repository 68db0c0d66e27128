/*
 * Receives the reason text a user entered for cancelling.
 */
package com.melrinia.cashdesk.mobile.views.online_orders.callbacks;

public interface CancelReasonListener {

    void onReasonEntered(String reason);

}
