package com.melrinia.cashdesk.mobile.views.tasks.ingenico;

import android.app.Activity;

import com.melrinia.cashdesk.mobile.card_payment.IngenicoCardPayment2;
import com.melrinia.cashdesk.mobile.models.CardPaySystem;
import com.melrinia.cashdesk.mobile.views.tasks.BackgroundTask;

import lombok.SneakyThrows;

/**
 * Binds to the terminal of the given pay system, runs one operation and posts what the terminal
 * printed; the service is released afterwards.
 */
abstract class IngenicoTerminalTask extends BackgroundTask<TextResult> {

    private final Activity activity;
    private final CardPaySystem paySystem;

    IngenicoTerminalTask(Activity activity, CardPaySystem paySystem) {
        super(true);
        this.activity = activity;
        this.paySystem = paySystem;
    }

    abstract String run(IngenicoCardPayment2 terminal) throws Exception;

    @Override
    @SneakyThrows
    public TextResult execute() {
        IngenicoCardPayment2 terminal = new IngenicoCardPayment2(paySystem);
        terminal.bindToService(activity);
        try {
            return new TextResult(run(terminal));
        } finally {
            terminal.cancel();
        }
    }
}
