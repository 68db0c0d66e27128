package com.melrinia.cashdesk.client.bean;

/**
 * Kind of a loyalty discount.
 */
public enum LoyaltyTypeDto {

    PERCENT,
    AMOUNT;
}
