package com.melrinia.cashdesk.mobile.views.online_orders.callbacks;

/**
 * Single callback, onRefreshRequested, for the pull-to-refresh action.
 */
public interface DismissListener {

    void onRefreshRequested();

}
