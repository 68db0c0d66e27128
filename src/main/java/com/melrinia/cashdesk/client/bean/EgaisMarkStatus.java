package com.melrinia.cashdesk.client.bean;

/**
 * State of an EGAIS excise mark. Sent as its name.
 */
public enum EgaisMarkStatus {

    ACTIVE,
    SOLD,
    OPENED,
    WRITTEN_OFF;
}
