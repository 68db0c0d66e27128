package com.dorrania.ingenicopos;

/**
 * Stand-in for the terminal SDK's enum com.dorrania.ingenicopos.TransactionType (not in the first commit): the operation a terminal result belongs to.
 */
public enum TransactionType {
    PAYMENT,
    REFUND,
    REVERSAL,
    CLOSE_DAY,
    TEST_CONNECTION,
    FULL_REPORT,
    REPORT,
    ACTIVATION
}
