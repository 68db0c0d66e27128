/*
 * Sits between the response handlers and the application's callback receiver. Each result is first
 * reported to the invoker as a finished execution and then forwarded to the external receiver.
 * setExternalCallbackReceiver can replace that receiver.
 */
package ru.fenvavo.util.d200lib.internal.impl;

import ru.fenvavo.util.d200lib.ExternalD200CallbackReceiver;
import ru.fenvavo.util.d200lib.command.Invoker;
import ru.fenvavo.util.d200lib.dto.DeviceInformationData;
import ru.fenvavo.util.d200lib.dto.TransactionResultData;
import ru.fenvavo.util.d200lib.internal.InternalD200CallbackReceiver;

public class InternalD200CallbackReceiverImpl implements InternalD200CallbackReceiver {

    private final Invoker invoker;
    private ExternalD200CallbackReceiver externalD200CallbackReceiver;

    public InternalD200CallbackReceiverImpl(final Invoker invoker, final ExternalD200CallbackReceiver receiver) {
        this.invoker = invoker;
        externalD200CallbackReceiver = receiver;
    }

    @Override
    public void onDeviceInformationReceived(final DeviceInformationData deviceInformation) {
        // Completion is signalled first, so the invoker is told even if the external callback
        // throws.
        completeExecution();
        externalD200CallbackReceiver.onDeviceInformationReceived(deviceInformation);
    }

    @Override
    public void onTransactionCompleted(final TransactionResultData transactionResult) {
        completeExecution();
        // Same order as for device information: the invoker is released before the application
        // sees the result.
        externalD200CallbackReceiver.onTransactionCompleted(transactionResult);
    }

    private void completeExecution() {
        invoker.executionCompleted();
    }

    @Override
    public void setExternalCallbackReceiver(ExternalD200CallbackReceiver externalD200CallbackReceiver) {
        // Results delivered after this call go to the new receiver.
        this.externalD200CallbackReceiver = externalD200CallbackReceiver;
    }
}
