/*
 * Receives the id, as a string, of a tapped order.
 */
package com.melrinia.cashdesk.mobile.views.online_orders.callbacks;

public interface OrderClickListener {

    void onOrderClicked(String orderId);

}
