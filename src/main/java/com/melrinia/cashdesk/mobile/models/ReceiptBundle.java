package com.melrinia.cashdesk.mobile.models;

import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptItemDto;

import java.util.List;

/**
 * A receipt with its items as an integrating app hands it over (JSON extra "KEY_EXTERNAL_RECEIPT").
 */
public class ReceiptBundle {

    private ReceiptDto receipt;
    private List<ReceiptItemDto> receiptItems;

    public ReceiptDto getReceipt() {
        return receipt;
    }

    public void setReceipt(ReceiptDto receipt) {
        this.receipt = receipt;
    }

    public List<ReceiptItemDto> getReceiptItems() {
        return receiptItems;
    }

    public void setReceiptItems(List<ReceiptItemDto> receiptItems) {
        this.receiptItems = receiptItems;
    }
}
