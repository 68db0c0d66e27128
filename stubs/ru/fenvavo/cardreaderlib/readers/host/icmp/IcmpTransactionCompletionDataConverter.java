package ru.fenvavo.cardreaderlib.readers.host.icmp;

import m4bank.ru.icmplibrary.dto.TransactionResultData;
import ru.fenvavo.cardreaderlib.enums.CardTransType;
import ru.fenvavo.cardreaderlib.readers.host.TransactionCompletionData;
import ru.fenvavo.cardreaderlib.readers.host.TransactionTypeHostReader;

/**
 * Stand-in for the card-reader library's conversion of an ICMP result (outside SDK, not in the
 * first commit). A result code that is not a number becomes -1.
 */
public class IcmpTransactionCompletionDataConverter {
    public TransactionCompletionData convert(TransactionResultData data, TransactionTypeHostReader type) {
        int resultCode;
        try {
            resultCode = Integer.parseInt(data.getResultCode());
        } catch (NumberFormatException e) {
            resultCode = -1;
        }
        CardTransType entry = CardTransType.UNKNOWN;
        if (data.getCardEntryType() != null) {
            switch (data.getCardEntryType()) {
                case CHIP:
                    entry = CardTransType.CHIP;
                    break;
                case CONTACTLESS:
                    entry = CardTransType.CONTACTLESS;
                    break;
                case MAGNETIC_STRIPE:
                    entry = CardTransType.MAGNETIC_STRIPE;
                    break;
                case MANUAL:
                    entry = CardTransType.MANUAL;
                    break;
                default:
                    break;
            }
        }
        return new TransactionCompletionData.Builder()
                .resultCode(resultCode)
                .authorizationCode(data.getAuthorizationCode())
                .rrn(data.getRrn())
                .transactionNumber(data.getTransactionNumber())
                .maskedCardNumber(data.getMaskedCardNumber())
                .cardExpiryDate(data.getCardExpiryDate())
                .errorMessage(data.getErrorMessage())
                .operationDateTime(data.getOperationDateTime())
                .terminalNumber(data.getTerminalNumber())
                .paymentSystemName(data.getPaymentSystemName() == null ? null : data.getPaymentSystemName().name())
                .cardNumberHash(data.getCardNumberHash())
                .requestId(data.getRequestId())
                .transactionTypeD200(type)
                .pinEntered(data.isPinEntered())
                .sign(data.isSignature())
                .cardEntryType(entry)
                .receipt(data.getReceipt())
                .build();
    }
}
