/*
 * Actions a single-order screen asks its host to run: reject, cancel, complete, sell, close,
 * refund.
 */
package com.melrinia.cashdesk.mobile.views.online_orders.online_order;

public interface OrderActionListener {

    void rejectOrder(String comment);

    void cancelOrder(String reason);

    void completeOrder();

    void sellOrder();

    void closeOrder();

    void refundOrder();

}
