package com.melrinia.cashdesk.client.bean;

/**
 * How an online order reaches the customer.
 */
public enum DeliveryTypeDto {

    SELF,
    COURIER;
}
