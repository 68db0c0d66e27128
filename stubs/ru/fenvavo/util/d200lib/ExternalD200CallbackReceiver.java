package ru.fenvavo.util.d200lib;

import ru.fenvavo.util.d200lib.dto.DeviceInformationData;
import ru.fenvavo.util.d200lib.dto.TransactionResultData;

/**
 * Stand-in for the D200 library's outward callbacks (outside SDK, not in the first commit).
 */
public interface ExternalD200CallbackReceiver {
    void onConnected();

    void onConnectionError(String errorMessage);

    void onConnectionProcessInterrupted();

    void onDisconnected();

    void onDeviceInformationReceived(DeviceInformationData deviceInformationData);

    void onTransactionCompleted(TransactionResultData transactionResultData);
}
