package com.melrinia.cashdesk.client.bean.fiscal_processing;

/**
 * Kinds of documents of the fiscal processing service.
 */
public enum DocumentType {

    SALE,
    SALE_RETURN,
    PURCHASE,
    PURCHASE_RETURN,
    CORRECTION,
    ENTRY_CASH,
    PAY_CASH,
    SERVICE;
}
