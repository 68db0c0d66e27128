package com.dorrania.multipos;

/**
 * Stand-in for the terminal SDK's enum com.dorrania.multipos.Type (not in the first commit): the operation a terminal response belongs to.
 */
public enum Type {
    PAYMENT,
    REFUND,
    REVERSAL_LAST,
    CLOSE_DAY,
    ACTIVATION,
    TEST_CONNECTION,
    REPORT,
    FULL_REPORT
}
