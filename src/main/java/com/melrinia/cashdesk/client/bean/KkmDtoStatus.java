package com.melrinia.cashdesk.client.bean;

/**
 * State of a cash register on the back end.
 */
public enum KkmDtoStatus {

    ACTIVE,
    INACTIVE;
}
