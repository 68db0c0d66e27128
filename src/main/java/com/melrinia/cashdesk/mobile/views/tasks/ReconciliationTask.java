/*
 * Runs a reconciliation report on a card payment terminal for the given payment system. The
 * constructor attaches a slip listener that hands the slip lines to SetKktIdsTask in the
 * background, and runReconciliation starts the RESULTS_RECONCILIATION report.
 */
package com.melrinia.cashdesk.mobile.views.tasks;

import android.app.Activity;

import com.melrinia.cashdesk.hardware.sberbank.ReportType;
import com.melrinia.cashdesk.mobile.card_payment.CardPaymentBase.SlipListener;
import com.melrinia.cashdesk.mobile.card_payment.CardPaymentSystem2;
import com.melrinia.cashdesk.mobile.models.CardPaySystem;

import java.util.List;

public class ReconciliationTask extends BackgroundTask {

    private CardPaymentSystem2 cardPayment;

    public ReconciliationTask(Activity activity, CardPaySystem system) {
        super(false);
        // The listener is attached in the constructor, before the report is started, so slips the
        // report produces go to SetKktIdsTask.
        cardPayment = (CardPaymentSystem2) new CardPaymentSystem2(system).attachSlipListener(activity, new SlipListener() {
            @Override
            public void onSlip(List<String> result) {
                new SetKktIdsTask(result).executeAsync();
            }
        });
    }

    @Override
    public Object execute() {
        return runReconciliation();
    }

    public Void runReconciliation() {
        cardPayment.startReport(ReportType.RESULTS_RECONCILIATION);
        return null;
    }

}
