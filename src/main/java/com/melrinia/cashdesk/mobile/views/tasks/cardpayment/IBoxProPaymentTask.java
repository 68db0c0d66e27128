package com.melrinia.cashdesk.mobile.views.tasks.cardpayment;

import com.melrinia.cashdesk.mobile.card_payment.IBoxProCardPaymentProtocol;
import com.melrinia.cashdesk.mobile.models.CardPaySystem;
import com.melrinia.cashdesk.mobile.views.tasks.BackgroundTask;
import com.melrinia.cashdesk.mobile.views.tasks.KkmTask;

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
        IBoxProCardPaymentProtocol protocol = new IBoxProCardPaymentProtocol(paySystem);
        protocol.reconcile();
        // The reader is let go as the payment screens let it go: a controller left connected
        // would keep the next protocol waiting for an initialization that never comes.
        protocol.cancel();
        // Shown by the reports screen as a finished operation.
        return new KkmTask.TaskResult<>(true);
    }
}
