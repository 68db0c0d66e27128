package ru.fenvavo.cardreaderlib.readers.allreader.converter.components.transaction;

import m4bank.ru.icmplibrary.dto.TransactionInputData;
import m4bank.ru.icmplibrary.operation.enums.transaction.IcmpOperationType;
import ru.fenvavo.cardreaderlib.data.TransactionComponents;

/**
 * Stand-in for the card-reader library's conversion of a request into the ICMP library's
 * TransactionInputData (outside SDK, not in the first commit).
 */
public class ConverterTransactionComponentsIcmp {
    public TransactionInputData createTransactionComponents(TransactionComponents components) {
        TransactionInputData data = new TransactionInputData();
        data.setAmount(components.getAmount());
        data.setCurrency(components.getCurrency());
        data.setTransactionUnicalId(components.getTransactionUnicalId());
        data.setMerchandId(components.getMerchantId());
        data.setOperationNumber(components.getRrn());
        data.setIcmpOperationType(convert(components));
        return data;
    }

    private IcmpOperationType convert(TransactionComponents components) {
        if (components.getTransactionType() == null) {
            return null;
        }
        switch (components.getTransactionType()) {
            case PAYMENT:
                return IcmpOperationType.PAYMENT;
            case REFUND:
                return IcmpOperationType.REFUND;
            case CANCEL:
                return IcmpOperationType.REVERSAL;
            case REVERSAL_OF_LAST:
                return IcmpOperationType.REVERSAL_LAST;
            case RECONCILIATION:
                return IcmpOperationType.RECONCILIATION;
            case RECONCILIATION_NOT_CLOSE_DAY:
                return IcmpOperationType.RECONCILIATION_NOT_CLOSE_DAY;
            case ENTER_SERVICE_MENU:
                return IcmpOperationType.ENTER_SERVICE_MENU;
            default:
                return IcmpOperationType.REQUEST_LAST_TRANSACTION_INFORMATION;
        }
    }
}
