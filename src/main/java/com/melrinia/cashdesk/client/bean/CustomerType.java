package com.melrinia.cashdesk.client.bean;

/**
 * Kind of a receipt customer.
 */
public enum CustomerType {

    PERSON,
    ORGANIZATION;
}
