package com.melrinia.cashdesk.client.bean;

/**
 * State of a purchase order document. Stored by name.
 */
public enum PurchaseOrderDocumentStatus {

    DRAFT,
    CONFIRMED,
    EXECUTED;
}
