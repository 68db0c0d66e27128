/*
 * Callback invoked with the Visitor a user picked.
 */
package com.melrinia.cashdesk.mobile.views.online_orders.callbacks;

import com.melrinia.cashdesk.mobile.models.Visitor;

public interface VisitorSelectListener {

    void onVisitorSelected(Visitor visitor);

}
