package com.dorrania.skypos;

/**
 * Stand-in for the terminal SDK's enum com.dorrania.skypos.TransactionType (not in the first commit): the operation a terminal exchange runs.
 */
public enum TransactionType {
    PURCHASE,
    REFUND,
    REVERSAL_LAST,
    RECONCILIATION,
    TEST_CONNECTION,
    ACTIVATION,
    REBOOT,
    SHORT_REPORT,
    FULL_REPORT
}
