package m4bank.ru.icmplibrary.internal.receipt;

import m4bank.ru.icmplibrary.internal.InternalAdditionalServiceCallbackReceiverImpl;
import m4bank.ru.icmplibrary.operation.OperationManager;

/**
 * Stand-in for the ICMP library's receipt-callback check (not in the first commit): on
 * disconnect, unregisters the receipt callbacks from the bound PCL service.
 */
public class InternalIcmpCheckCallbackReceiverImpl implements InternalIcmpCheckCallbackReceiver {
    private final OperationManager operationManager;
    private final InternalAdditionalServiceCallbackReceiverImpl serviceHolder;

    public InternalIcmpCheckCallbackReceiverImpl(OperationManager operationManager, InternalAdditionalServiceCallbackReceiverImpl serviceHolder) {
        this.operationManager = operationManager;
        this.serviceHolder = serviceHolder;
    }

    @Override
    public void stopServiceCheck() {
        operationManager.stopServiceCheck(serviceHolder.getPclService());
    }
}
