/*
 * Supplies IngenicoTerminalTask with one operation: run calls openCashierMenu on the terminal that
 * the base class has already bound. The returned string becomes the TextResult, and the base class
 * releases the terminal.
 */
package com.melrinia.cashdesk.mobile.views.tasks.ingenico;

import android.app.Activity;

import com.melrinia.cashdesk.mobile.card_payment.IngenicoCardPayment2;
import com.melrinia.cashdesk.mobile.models.CardPaySystem;

/**
 * Opens the terminal's cashier menu.
 */
public class IngenicoDataTask extends IngenicoTerminalTask {

    public IngenicoDataTask(Activity activity, CardPaySystem paySystem) {
        super(activity, paySystem);
    }

    @Override
    String run(IngenicoCardPayment2 terminal) throws Exception {
        return terminal.openCashierMenu();
    }
}
