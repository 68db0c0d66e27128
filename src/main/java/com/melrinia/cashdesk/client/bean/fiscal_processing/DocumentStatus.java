package com.melrinia.cashdesk.client.bean.fiscal_processing;

/**
 * Registration state of a document in the fiscal processing service.
 */
public enum DocumentStatus {

    NEW,
    QUEUE,
    REGISTRATION,
    SUCCESS,
    FAIL;
}
