/*
 * Runs one transaction-type operation through PclService.doTransactionEx. handle builds a
 * TransactionIn from the input data and a request message from MessageBuilder, then sends both,
 * and the service fills transOut and the response buffer. onPostExecute parses that buffer into a
 * TransactionResultData, attaches the receipt collected by the receipt callbacks, and reports
 * completion, decline or error to the internal callback receiver. transactionInputData,
 * pclService, the callback receiver and the receipt callbacks must all be set before execute.
 */
package m4bank.ru.icmplibrary.operation.strategy;

import com.alnolix.pclservice.TransactionIn;
import com.alnolix.pclservice.TransactionOut;

import m4bank.ru.icmplibrary.ValidationManager;
import m4bank.ru.icmplibrary.conversion.ConvertExternalToInternalTransaction;
import m4bank.ru.icmplibrary.dto.TransactionResultData;
import m4bank.ru.icmplibrary.operation.builder.TransactionResultBuilder;
import m4bank.ru.icmplibrary.operation.messages.transaction.MessageBuilder;

public class DoTransactionExTask extends CommandTask {

    /**
     * Filled by the service call and read afterwards only for its C3 error code.
     */
    private TransactionOut transOut = new TransactionOut();
    /**
     * A fixed 5000-byte response buffer, written in handle and parsed in onPostExecute.
     */
    private byte[] outBuffer = new byte[5000];
    /**
     * A one-element array, so the service can report back how many bytes it wrote. It starts at
     * the buffer capacity.
     */
    private long[] outBufferSize = new long[1];

    public DoTransactionExTask() {
        outBufferSize[0] = outBuffer.length;
    }

    @Override
    protected boolean handle() {
        boolean status = false;
        if (pclService != null) {
            pclService.enableDebugLog(false);

            // The TransactionIn and the message come from the same input data, and the message
            // content depends on its operation type.
            TransactionIn trans = new ConvertExternalToInternalTransaction().convert(transactionInputData);

            MessageBuilder messageBuilder = new MessageBuilder(transactionInputData);
            byte[] inbuffer = messageBuilder.getMessageData(transactionInputData.getIcmpOperationType());

            try {
                // Only IllegalArgumentException is caught. In that case status stays false and
                // onTransactionError is called.
                status = pclService.doTransactionEx(trans, transOut, 0, inbuffer, inbuffer.length, outBuffer, outBufferSize);
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            }
        }
        return status;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        // When handle returned false, onTransactionError is called. Otherwise the result is built
        // before it is classified.
        if (success) {
            TransactionResultBuilder transactionResultBuilder = new TransactionResultBuilder();
            TransactionResultData.Builder builder = transactionResultBuilder.build(transactionInputData.getIcmpOperationType(), outBuffer, outBufferSize, pclServiceReceiptCallbacks);
            builder.receipt(pclServiceReceiptCallbacks.getReceipt());
            TransactionResultData transactionResultData = builder.build();
            // A decline is reported both when the C3 error string is not SUCCESS and when the
            // result code fails validation. Completion needs both checks to pass.
            if (transOut != null && transOut.getC3Error().equals(TransactionOut.ErrorCode.SUCCESS.toString())) {
                if (ValidationManager.isSuccessResultCode(transactionResultData.getResultCode())) {
                    internalIcmpOperationCallbackReceiver.onTransactionCompleted(transactionResultData);
                } else {
                    internalIcmpOperationCallbackReceiver.onTransactionDecline(transactionResultData);
                }
            } else {
                internalIcmpOperationCallbackReceiver.onTransactionDecline(transactionResultData);
            }
        } else {
            internalIcmpOperationCallbackReceiver.onTransactionError();
        }
    }
}
