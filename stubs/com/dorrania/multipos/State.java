package com.dorrania.multipos;

/**
 * Stand-in for the terminal SDK's enum com.dorrania.multipos.State (not in the first commit): the state of the payment terminal driver.
 */
public enum State {
    STOPPED,
    READY,
    RUNNING,
    PERMISSION_DENIED
}
