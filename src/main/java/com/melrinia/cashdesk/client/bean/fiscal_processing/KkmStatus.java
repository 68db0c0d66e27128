package com.melrinia.cashdesk.client.bean.fiscal_processing;

/**
 * State of a cash register in the fiscal processing service.
 */
public enum KkmStatus {

    ACTIVE,
    INACTIVE;
}
