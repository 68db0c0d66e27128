package ru.fenvavo.cardreaderlib.readers.allreader.converter.components.transaction;

import ru.fenvavo.cardreaderlib.data.TransactionComponents;
import ru.fenvavo.util.d200lib.dto.TransactionInputData;
import ru.fenvavo.util.d200lib.enums.OperationType;

/**
 * Stand-in for the card-reader library's conversion of a request into the D200 library's
 * TransactionInputData (outside SDK, not in the first commit).
 */
public class ConverterTransactionComponentsD200 {
    public TransactionInputData createTransactionComponents(TransactionComponents components) {
        TransactionInputData data = new TransactionInputData();
        data.setAmount(components.getAmount() == null ? 0 : Long.parseLong(components.getAmount()));
        data.setRrn(components.getRrn());
        data.setOperationType(OperationType.valueOf(components.getTransactionType().name()));
        return data;
    }
}
