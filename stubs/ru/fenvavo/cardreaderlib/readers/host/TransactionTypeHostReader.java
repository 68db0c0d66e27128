package ru.fenvavo.cardreaderlib.readers.host;

/**
 * Stand-in for the card-reader library's operation kinds as reported back by the host reader
 * (outside SDK, not in the first commit).
 */
public enum TransactionTypeHostReader {
    PAYMENT,
    REFUND,
    CANCEL,
    RECONCILIATION,
    RECONCILIATION_NOT_CLOSE_DAY,
    REVERSAL_OF_LAST,
    ENTER_SERVICE_MENU,
    REQUEST_LAST_TRANSACTION_INFORMATION
}
