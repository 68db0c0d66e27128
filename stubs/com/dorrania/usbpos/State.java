package com.dorrania.usbpos;

/**
 * Stand-in for the terminal SDK's enum com.dorrania.usbpos.State (not in the first commit): the state of a terminal connection driver.
 */
public enum State {
    STOPPED,
    READY,
    RUNNING,
    PERMISSION_DENIED
}
