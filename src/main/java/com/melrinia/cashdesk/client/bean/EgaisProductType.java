package com.melrinia.cashdesk.client.bean;

/**
 * Kind of an EGAIS product.
 */
public enum EgaisProductType {

    AP,
    SSP,
    SSNP,
    SPIRT;
}
