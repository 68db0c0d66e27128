/*
 * Bundles one receipt with its item list and history list into a single request, made either empty
 * for setters or filled at once by the three-argument constructor. The constructor and setters
 * store the given list references themselves, so later edits to those lists show through this
 * request.
 */
package com.melrinia.cashdesk.client.bean;

import java.util.List;

/**
 * A receipt with its items and history, sent to the back end.
 */
public class AddReceiptRequest {

    /**
     * Any of the three parts may stay null when the no-argument constructor is used and a setter
     * is never called.
     */
    private ReceiptDto receipt;
    private List<ReceiptItemDto> items;
    private List<ReceiptHistoryDto> histories;

    public AddReceiptRequest() {
    }

    public AddReceiptRequest(ReceiptDto receipt, List<ReceiptItemDto> items, List<ReceiptHistoryDto> histories) {
        this.receipt = receipt;
        this.items = items;
        this.histories = histories;
    }

    public ReceiptDto getReceipt() {
        return receipt;
    }

    public void setReceipt(ReceiptDto receipt) {
        this.receipt = receipt;
    }

    public List<ReceiptItemDto> getItems() {
        return items;
    }

    public void setItems(List<ReceiptItemDto> items) {
        this.items = items;
    }

    public List<ReceiptHistoryDto> getHistories() {
        return histories;
    }

    public void setHistories(List<ReceiptHistoryDto> histories) {
        this.histories = histories;
    }
}
