package ru.fenvavo.cardreaderlib.enums;

/**
 * Stand-in for the card-reader library's operation kinds (outside SDK, not in the first commit).
 */
public enum TransactionType {
    PAYMENT,
    REFUND,
    CANCEL,
    RECONCILIATION,
    RECONCILIATION_NOT_CLOSE_DAY,
    REVERSAL_OF_LAST,
    ENTER_SERVICE_MENU,
    REQUEST_LAST_TRANSACTION_INFORMATION
}
