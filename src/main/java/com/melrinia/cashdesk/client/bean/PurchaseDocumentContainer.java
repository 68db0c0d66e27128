package com.melrinia.cashdesk.client.bean;

/**
 * A purchase order document with its items.
 */
public class PurchaseDocumentContainer extends DocumentContainer<PurchaseOrderDocument, PurchaseOrderItem> {
}
