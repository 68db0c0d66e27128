package com.melrinia.cashdesk.client.bean.fiscal_processing;

/**
 * Payment kinds of the fiscal processing service.
 */
public enum PaymentType {

    CASH,
    CARD,
    PREPAY,
    POSTPAY,
    OTHER;
}
