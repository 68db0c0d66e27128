package com.dorrania.multipos;

/**
 * Stand-in for the terminal SDK's enum com.dorrania.multipos.Result (not in the first commit): the outcome of a terminal operation.
 */
public enum Result {
    SUCCESS,
    FAILED
}
