package com.melrinia.cashdesk.client.bean;

/**
 * State of a loyalty program.
 */
public enum LoyaltyStatusDto {

    DRAFT,
    ACTIVE,
    STOPPED,
    FINISHED;
}
