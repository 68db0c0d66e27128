package ru.fenvavo.cardreaderlib.readers.host.d200;

import ru.fenvavo.cardreaderlib.enums.CardTransType;
import ru.fenvavo.cardreaderlib.readers.host.TransactionCompletionData;
import ru.fenvavo.cardreaderlib.readers.host.TransactionTypeHostReader;
import ru.fenvavo.util.d200lib.dto.TransactionResultData;

/**
 * Stand-in for the card-reader library's conversion of a D200 result (outside SDK, not in the
 * first commit).
 */
public class D200TransactionCompletionDataConverter {
    public TransactionCompletionData convert(TransactionResultData data, TransactionTypeHostReader type) {
        return new TransactionCompletionData.Builder()
                .resultCode(data.getResultCode())
                .authorizationCode(data.getAuthorizationCode())
                .rrn(data.getRrn())
                .transactionNumber(data.getTransactionNumber())
                .maskedCardNumber(data.getMaskedCardNumber())
                .cardExpiryDate(data.getCardExpiryDate())
                .errorMessage(data.getErrorMessage())
                .operationDateTime(data.getOperationDateTime())
                .terminalNumber(data.getTerminalNumber())
                .paymentSystemName(data.getPaymentSystemName())
                .cardNumberHash(data.getCardNumberHash())
                .requestId(data.getRequestId())
                .transactionTypeD200(type)
                .pinEntered(data.isPinEntered())
                .cardEntryType(data.getCardEntryType() == null ? CardTransType.UNKNOWN : CardTransType.valueOf(data.getCardEntryType().name()))
                .receipt(data.getReceipt())
                .build();
    }
}
