package com.melrinia.cashdesk.mobile.views.tasks.cardpayment;

import com.melrinia.cashdesk.mobile.card_payment.IBoxProCardPaymentProtocol;
import com.melrinia.cashdesk.mobile.models.CardPaySystem;
import com.melrinia.cashdesk.mobile.views.tasks.BackgroundTask;

/**
 * Closes the iBox Pro day (its settlement) for the given pay system.
 */
public class IBoxProPaymentTask extends BackgroundTask {

    private final CardPaySystem paySystem;

    public IBoxProPaymentTask(CardPaySystem paySystem) {
        super(true);
        this.paySystem = paySystem;
    }

    @Override
    public Object execute() {
        new IBoxProCardPaymentProtocol(paySystem).reconcile();
        return null;
    }
}
