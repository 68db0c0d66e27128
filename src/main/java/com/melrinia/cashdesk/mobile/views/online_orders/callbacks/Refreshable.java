/*
 * Implemented by anything that can reload its shown data.
 */
package com.melrinia.cashdesk.mobile.views.online_orders.callbacks;

public interface Refreshable {

    void refresh();

}
