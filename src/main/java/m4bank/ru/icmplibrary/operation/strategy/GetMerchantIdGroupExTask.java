/*
 * Asks the terminal for its terminal id group over the same doTransactionEx path as payments, but
 * uses no transaction input. The TransactionIn comes from a fixed conversion and the message is a
 * bare REQUEST_TERMINAL_ID_GROUP request. GetMerhantResultBuilder parses the response buffer into
 * MerchantIdResultData, which goes to the internal receiver only when both the call and the C3
 * error succeed. pclService and the callback receiver must be set before execute.
 */
package m4bank.ru.icmplibrary.operation.strategy;

import com.alnolix.pclservice.TransactionIn;
import com.alnolix.pclservice.TransactionOut;

import m4bank.ru.icmplibrary.conversion.ConvertExternalToInternalTransaction;
import m4bank.ru.icmplibrary.dto.MerchantIdResultData;
import m4bank.ru.icmplibrary.operation.builder.GetMerhantResultBuilder;
import m4bank.ru.icmplibrary.operation.emv.tlv.HexUtil;
import m4bank.ru.icmplibrary.operation.enums.transaction.IcmpOperationType;
import m4bank.ru.icmplibrary.operation.messages.transaction.MessageBuilder;

public class GetMerchantIdGroupExTask extends CommandTask {

    private TransactionOut transOut = new TransactionOut();
    private byte[] outBuffer = new byte[5000];
    /**
     * As in DoTransactionExTask, a one-element array the service updates with the number of
     * response bytes, first set to the 5000-byte capacity.
     */
    private long[] outBufferSize = new long[1];

    public GetMerchantIdGroupExTask() {
        outBufferSize[0] = outBuffer.length;
    }

    @Override
    protected boolean handle() {
        boolean status = false;
        if (pclService != null) {
            pclService.enableDebugLog(false);

            TransactionIn trans = new ConvertExternalToInternalTransaction()
                    .convertToGetMerhantIdGroup();

            // The no-argument builder is enough because this request type adds only the
            // request-type element and reads no input data.
            MessageBuilder messageBuilder = new MessageBuilder();
            byte[] inbuffer = messageBuilder.getMessageData(IcmpOperationType.REQUEST_TERMINAL_ID_GROUP);

            HexUtil.toFormattedHexString(inbuffer);

            try {
                // An IllegalArgumentException leaves status false, which leads to
                // onMerchantIdGroupError.
                status = pclService.doTransactionEx(trans, transOut, 0, inbuffer, inbuffer.length, outBuffer, outBufferSize);
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            }
        }
        return status;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        // When handle returned false, onMerchantIdGroupError is called. The output is parsed before the C3 error
        // is checked. On a non-SUCCESS error, onMerchantIdGroupError is called and the parsed data
        // is dropped.
        if (success) {
            GetMerhantResultBuilder getMerhantResultBuilder = new GetMerhantResultBuilder();
            // The parser reads outBuffer together with the length held in outBufferSize.
            MerchantIdResultData transactionResultData = getMerhantResultBuilder.build(outBuffer, outBufferSize)
                    .build();

            if (transOut != null && transOut.getC3Error().equals(TransactionOut.ErrorCode.SUCCESS.toString())) {
                internalIcmpOperationCallbackReceiver.onMerchantIdGroupCompleted(transactionResultData);
            } else {
                internalIcmpOperationCallbackReceiver.onMerchantIdGroupError();
            }
        } else {
            internalIcmpOperationCallbackReceiver.onMerchantIdGroupError();
        }
    }
}
