package m4bank.ru.icmplibrary.internal.operation;

import m4bank.ru.icmplibrary.dto.InformationResultData;
import m4bank.ru.icmplibrary.dto.MerchantIdResultData;
import m4bank.ru.icmplibrary.dto.TransactionResultData;

/**
 * Stand-in for the ICMP library's internal operation callbacks (not in the first commit).
 */
public interface InternalIcmpOperationCallbackReceiver {
    void onDeviceInformationReceived(InformationResultData resultData);

    void onDeviceInformationError();

    void onTransactionCompleted(TransactionResultData data);

    void onTransactionDecline(TransactionResultData data);

    void onMerchantIdGroupCompleted(MerchantIdResultData resultData);

    void onMerchantIdGroupError();

    void onTransactionError();
}
