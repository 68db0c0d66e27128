package ru.fenvavo.util.d200lib.internal;

import ru.fenvavo.util.d200lib.ExternalD200CallbackReceiver;
import ru.fenvavo.util.d200lib.dto.DeviceInformationData;
import ru.fenvavo.util.d200lib.dto.TransactionResultData;

/**
 * Stand-in for the D200 library's internal callbacks (outside SDK, not in the first commit).
 */
public interface InternalD200CallbackReceiver {
    void onDeviceInformationReceived(DeviceInformationData deviceInformation);

    void onTransactionCompleted(TransactionResultData transactionResult);

    void setExternalCallbackReceiver(ExternalD200CallbackReceiver externalD200CallbackReceiver);
}
