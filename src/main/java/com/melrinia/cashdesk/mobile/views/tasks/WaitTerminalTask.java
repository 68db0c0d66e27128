/*
 * Waits for the card terminal to finish by running a reconciliation through CardPaymentHelper.
 * When a slip arrives, the listener attached in the constructor cancels the card operation.
 */
package com.melrinia.cashdesk.mobile.views.tasks;

import android.app.Activity;

import com.melrinia.cashdesk.mobile.card_payment.CardPaymentBase.SlipListener;
import com.melrinia.cashdesk.mobile.card_payment.CardPaymentHelper;

import java.util.List;

public class WaitTerminalTask extends BackgroundTask {

    private CardPaymentHelper cardPayment = new CardPaymentHelper();

    public WaitTerminalTask(Activity activity) {
        super(true, "Ожидание завершения работы с терминалом.");
        cardPayment.attachSlipListener(activity, new SlipListener() {
            @Override
            public void onSlip(List<String> result) {
                // Cancel is called on the same helper whose reconcile call is running.
                cardPayment.cancel();
            }
        });
    }

    @Override
    public Object execute() {
        return awaitTerminal();
    }

    public Void awaitTerminal() {
        cardPayment.reconcile();
        return null;
    }

}
