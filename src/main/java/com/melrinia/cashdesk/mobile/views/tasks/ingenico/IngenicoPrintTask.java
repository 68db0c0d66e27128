/*
 * Supplies IngenicoTerminalTask with one operation: run returns what closeBatch gives back.
 * Binding the terminal, wrapping the text into a TextResult and cancelling the terminal afterwards
 * are all left to the base class.
 */
package com.melrinia.cashdesk.mobile.views.tasks.ingenico;

import android.app.Activity;

import com.melrinia.cashdesk.mobile.card_payment.IngenicoCardPayment2;
import com.melrinia.cashdesk.mobile.models.CardPaySystem;

/**
 * Closes the terminal's batch (its Z report).
 */
public class IngenicoPrintTask extends IngenicoTerminalTask {

    public IngenicoPrintTask(Activity activity, CardPaySystem paySystem) {
        super(activity, paySystem);
    }

    @Override
    String run(IngenicoCardPayment2 terminal) throws Exception {
        return terminal.closeBatch();
    }
}
