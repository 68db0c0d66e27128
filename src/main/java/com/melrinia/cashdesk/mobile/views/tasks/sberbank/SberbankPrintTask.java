/*
 * The task binds a Sberbank terminal to the activity, asks it for a reconciliation receipt and
 * hands the receipt's lines to a new SetKktIdsTask. The terminal is cancelled whether or not
 * reconciliation succeeds.
 */
package com.melrinia.cashdesk.mobile.views.tasks.sberbank;

import android.app.Activity;

import com.melrinia.cashdesk.mobile.card_payment.sberbank_bt.SberbankCardPayment;
import com.melrinia.cashdesk.mobile.models.CardPaySystem;
import com.melrinia.cashdesk.mobile.views.tasks.BackgroundTask;
import com.melrinia.cashdesk.mobile.views.tasks.SetKktIdsTask;

import java.util.Arrays;

import lombok.SneakyThrows;

/**
 * Runs the Sberbank terminal's reconciliation and prints its receipt lines.
 */
public class SberbankPrintTask extends BackgroundTask {

    private final Activity activity;
    private final CardPaySystem paySystem;

    public SberbankPrintTask(Activity activity, CardPaySystem paySystem) {
        super(true);
        this.activity = activity;
        this.paySystem = paySystem;
    }

    @Override
    @SneakyThrows
    public Object execute() {
        SberbankCardPayment terminal = new SberbankCardPayment(paySystem);
        // The reader must be initialized before reconcile2 is called.
        terminal.initReader(activity);
        try {
            String receipt = terminal.reconcile2();
            // The receipt is split on newlines before the terminal is released. The new task is
            // only started here, not awaited.
            new SetKktIdsTask(Arrays.asList(receipt.split("\n"))).executeAsync();
        } finally {
            // This runs even when reconcile2 throws, so a failed reconciliation does not leave the
            // terminal held.
            terminal.cancel();
        }
        return null;
    }
}
