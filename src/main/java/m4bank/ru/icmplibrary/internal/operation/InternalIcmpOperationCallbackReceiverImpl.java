/*
 * Receives the end of each device operation (device information, transaction, merchant-id group)
 * and passes it on to the external receiver. In every callback it first calls stopExecuting() on
 * the executing receiver, so the "operation running" state is cleared before the external side
 * hears the outcome. The external receiver may be null, in which case events are only used to stop
 * execution.
 */
package m4bank.ru.icmplibrary.internal.operation;

import m4bank.ru.icmplibrary.ExternalIcmpCallbackReceiver;
import m4bank.ru.icmplibrary.dto.InformationResultData;
import m4bank.ru.icmplibrary.dto.MerchantIdResultData;
import m4bank.ru.icmplibrary.dto.TransactionResultData;

/**
 * Функционал для возврата событий, связанных с транзакциями
 */
public class InternalIcmpOperationCallbackReceiverImpl implements InternalIcmpOperationCallbackReceiver {

    /**
     * Optional: each forwarding call checks it for null first.
     */
    private ExternalIcmpCallbackReceiver mExternalIcmpCallbackReceiver;
    /**
     * Must be non-null, since every callback calls stopExecuting() on it without a check.
     */
    private InternalExecutingCallBackReceiver mInternalExecutingCallBackReceiver;

    /**
     * Создание
     *
     * @param mExternalIcmpCallbackReceiver Callback приемник
     */
    public InternalIcmpOperationCallbackReceiverImpl(
            ExternalIcmpCallbackReceiver mExternalIcmpCallbackReceiver,
            InternalExecutingCallBackReceiver mInternalExecutingCallBackReceiver
    ) {
        this.mExternalIcmpCallbackReceiver = mExternalIcmpCallbackReceiver;
        this.mInternalExecutingCallBackReceiver = mInternalExecutingCallBackReceiver;
    }

    @Override
    public void onDeviceInformationReceived(InformationResultData resultData) {
        // Execution is stopped before the result is forwarded, so any new operation the external
        // handler starts finds the previous one already ended.
        mInternalExecutingCallBackReceiver.stopExecuting();
        if (mExternalIcmpCallbackReceiver != null) {
            mExternalIcmpCallbackReceiver.onDeviceInformationReceived(resultData);
        }
    }

    @Override
    public void onDeviceInformationError() {
        // Only stops execution; no device-information error is forwarded to the external receiver.
        mInternalExecutingCallBackReceiver.stopExecuting();
    }

    @Override
    public void onTransactionCompleted(TransactionResultData data) {
        mInternalExecutingCallBackReceiver.stopExecuting();
        if (mExternalIcmpCallbackReceiver != null) {
            mExternalIcmpCallbackReceiver.onTransactionCompleted(data);
        }
    }

    @Override
    public void onTransactionDecline(TransactionResultData data) {
        mInternalExecutingCallBackReceiver.stopExecuting();
        if (mExternalIcmpCallbackReceiver != null) {
            mExternalIcmpCallbackReceiver.onTransactionDecline(data);
        }
    }

    @Override
    public void onMerchantIdGroupCompleted(MerchantIdResultData resultData) {
        mInternalExecutingCallBackReceiver.stopExecuting();
        if (mExternalIcmpCallbackReceiver != null) {
            mExternalIcmpCallbackReceiver.onMerchantIdGroupCompleted(resultData);
        }

    }

    @Override
    public void onMerchantIdGroupError() {
        mInternalExecutingCallBackReceiver.stopExecuting();
        if (mExternalIcmpCallbackReceiver != null) {
            mExternalIcmpCallbackReceiver.onMerchantIdGroupError();
        }
    }

    /**
     * Ошибка транзакции
     */
    @Override
    public void onTransactionError() {
        mInternalExecutingCallBackReceiver.stopExecuting();

        if (mExternalIcmpCallbackReceiver != null) {
            // Passes null because this callback carries no error text, so the external handler
            // must accept a null message.
            mExternalIcmpCallbackReceiver.onTransactionError(null);
        }
    }
}
