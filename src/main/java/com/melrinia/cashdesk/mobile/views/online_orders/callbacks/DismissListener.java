package com.melrinia.cashdesk.mobile.views.online_orders.callbacks;

/**
 * Single callback, onEmployeesClick, for the employees action.
 */
public interface DismissListener {

    void onEmployeesClick();

}
