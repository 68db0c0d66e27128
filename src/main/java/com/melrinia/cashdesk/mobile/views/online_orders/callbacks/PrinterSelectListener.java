/*
 * Callback receiving the chosen printer's id, boxed as Integer.
 */
package com.melrinia.cashdesk.mobile.views.online_orders.callbacks;

public interface PrinterSelectListener {

    void onPrinterSelected(Integer printerId);

}
