/*
 * Names two ways of showing receipts, a list and a carousel; it carries no data of its own.
 */
package com.melrinia.cashdesk.mobile.models;

public enum ReceiptViewType {
    LIST,
    CAROUSEL
}
