package m4bank.ru.icmplibrary;

import java.util.List;

import m4bank.ru.icmplibrary.dto.InformationResultData;
import m4bank.ru.icmplibrary.dto.MerchantIdResultData;
import m4bank.ru.icmplibrary.dto.TransactionResultData;

/**
 * Stand-in for the ICMP library's outward callback interface (not in the first commit): the
 * methods CardReaderIcmp receives from IcmpController.
 */
public interface ExternalIcmpCallbackReceiver {
    void onConnected();

    void onConnectionError(String errorMessage);

    void onConnectionProcessInterrupted();

    void onDisconnected();

    void onDeviceList(List<String> deviceList);

    void onDeviceInformationReceived(InformationResultData resultData);

    void onTransactionCompleted(TransactionResultData resultData);

    void onTransactionDecline(TransactionResultData resultData);

    void onTransactionError(String errorDescription);

    void onMerchantIdGroupCompleted(MerchantIdResultData resultData);

    void onMerchantIdGroupError();
}
