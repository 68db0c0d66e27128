/*
 * Records one action on a receipt: which receipt (receiptId), which device (deviceToken), the
 * ReceiptActionType with a free-text description, and the moment as a Long actionTime.
 */
package com.melrinia.cashdesk.client.bean;

/**
 * One action in the history of a receipt.
 */
public class ReceiptHistoryDto {

    private Long id;
    private Long receiptId;
    private String deviceToken;
    /**
     * Null until set. The type is the one structured field, while actionDescription is free text
     * that no code here interprets.
     */
    private ReceiptActionType actionType;
    private String actionDescription;
    private Long actionTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getReceiptId() {
        return receiptId;
    }

    public void setReceiptId(Long receiptId) {
        this.receiptId = receiptId;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public ReceiptActionType getActionType() {
        return actionType;
    }

    public void setActionType(ReceiptActionType actionType) {
        this.actionType = actionType;
    }

    public String getActionDescription() {
        return actionDescription;
    }

    public void setActionDescription(String actionDescription) {
        this.actionDescription = actionDescription;
    }

    public Long getActionTime() {
        return actionTime;
    }

    public void setActionTime(Long actionTime) {
        this.actionTime = actionTime;
    }
}
