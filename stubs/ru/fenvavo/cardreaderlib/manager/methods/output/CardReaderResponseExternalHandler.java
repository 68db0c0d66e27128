package ru.fenvavo.cardreaderlib.manager.methods.output;

import ru.fenvavo.cardreaderlib.readers.host.TransactionCompletionData;

/**
 * Stand-in for the card-reader library's operation result callbacks (outside SDK, not in the
 * first commit).
 */
public interface CardReaderResponseExternalHandler {
    void onTransactionWithHostCompleted(TransactionCompletionData transactionCompletionData);

    void unsupportedMethod();
}
