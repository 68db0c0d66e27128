/*
 * Bundles one online order with the records tied to it: its items, status history, payments,
 * receipts with their items and histories, the responsible person, the client and a set of order
 * flags. Every field starts null except needToUpdate, which starts false. Nothing here checks that
 * the lists actually belong to the contained order.
 */
package com.melrinia.cashdesk.client.bean;

import java.util.List;

public class OnlineOrderContainerDto {
    private OnlineOrderDto onlineOrder;
    private List<OnlineOrderItemDto> onlineOrderItems;
    private List<OnlineOrderStatusDto> onlineOrderStatuses;
    private ResponsiblePersonDto responsiblePerson;
    private ClientDto client;
    private List<OnlineOrderPayment> onlineOrderPayments;
    /**
     * Null until set, so callers must check it before reading the settlement flags.
     */
    private OnlineOrderProperties properties;
    /**
     * Receipts, receipt items and receipt histories are three flat lists rather than nested
     * objects, so this class does no matching of an item or a history entry to its receipt.
     */
    private List<ReceiptDto> onlineOrderReceipts;
    private List<ReceiptItemDto> onlineOrderReceiptsItems;
    private List<ReceiptHistoryDto> onlineOrderReceiptsHistories;
    /**
     * A primitive boolean, so it defaults to false and can never be null.
     */
    private boolean needToUpdate;

    public OnlineOrderDto getOnlineOrder() {
        return onlineOrder;
    }

    public void setOnlineOrder(OnlineOrderDto onlineOrder) {
        this.onlineOrder = onlineOrder;
    }

    public List<OnlineOrderItemDto> getOnlineOrderItems() {
        return onlineOrderItems;
    }

    public void setOnlineOrderItems(List<OnlineOrderItemDto> onlineOrderItems) {
        this.onlineOrderItems = onlineOrderItems;
    }

    public List<OnlineOrderStatusDto> getOnlineOrderStatuses() {
        return onlineOrderStatuses;
    }

    public void setOnlineOrderStatuses(List<OnlineOrderStatusDto> onlineOrderStatuses) {
        this.onlineOrderStatuses = onlineOrderStatuses;
    }

    public ResponsiblePersonDto getResponsiblePerson() {
        return responsiblePerson;
    }

    public void setResponsiblePerson(ResponsiblePersonDto responsiblePerson) {
        this.responsiblePerson = responsiblePerson;
    }

    public ClientDto getClient() {
        return client;
    }

    public void setClient(ClientDto client) {
        this.client = client;
    }

    public List<OnlineOrderPayment> getOnlineOrderPayments() {
        return onlineOrderPayments;
    }

    public void setOnlineOrderPayments(List<OnlineOrderPayment> onlineOrderPayments) {
        this.onlineOrderPayments = onlineOrderPayments;
    }

    public OnlineOrderProperties getProperties() {
        return properties;
    }

    public void setProperties(OnlineOrderProperties properties) {
        this.properties = properties;
    }

    public List<ReceiptDto> getOnlineOrderReceipts() {
        return onlineOrderReceipts;
    }

    /**
     * Stores the caller's list reference without copying, as every list setter in this class does.
     */
    public void setOnlineOrderReceipts(List<ReceiptDto> onlineOrderReceipts) {
        this.onlineOrderReceipts = onlineOrderReceipts;
    }

    public List<ReceiptItemDto> getOnlineOrderReceiptsItems() {
        return onlineOrderReceiptsItems;
    }

    public void setOnlineOrderReceiptsItems(List<ReceiptItemDto> onlineOrderReceiptsItems) {
        this.onlineOrderReceiptsItems = onlineOrderReceiptsItems;
    }

    public List<ReceiptHistoryDto> getOnlineOrderReceiptsHistories() {
        return onlineOrderReceiptsHistories;
    }

    public void setOnlineOrderReceiptsHistories(List<ReceiptHistoryDto> onlineOrderReceiptsHistories) {
        this.onlineOrderReceiptsHistories = onlineOrderReceiptsHistories;
    }

    public boolean isNeedToUpdate() {
        return needToUpdate;
    }

    /**
     * Only this setter changes the flag; no other code in this class reads or writes it.
     */
    public void setNeedToUpdate(boolean needToUpdate) {
        this.needToUpdate = needToUpdate;
    }
}
