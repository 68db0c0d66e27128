package ru.fenvavo.cardreaderlib.readers.host;

import ru.fenvavo.cardreaderlib.enums.TransactionType;

/**
 * Stand-in for the card-reader library's converter from the requested operation kind to the
 * reported one (outside SDK, not in the first commit).
 */
public class HostReaderTransactionTypeConverter {
    public TransactionTypeHostReader convert(TransactionType transactionType) {
        return transactionType == null ? null : TransactionTypeHostReader.valueOf(transactionType.name());
    }
}
