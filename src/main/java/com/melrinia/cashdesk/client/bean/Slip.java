/*
 * Holds the data of a card payment slip. The fields cover the header (action, client, address,
 * operator, date, terminal, id), then the card and transaction details and the full slip text.
 * Each field has a plain getter and setter, with the getters grouped before the setters, and
 * toString prints every field.
 */
package com.melrinia.cashdesk.client.bean;

public class Slip {
    private String actionName;
    private String clientName;
    private String address;
    private String operatorName;
    /**
     * The date is plain text; nothing here parses or validates it, so its format is whatever the
     * caller supplies.
     */
    private String date;
    private String terminal;
    private String id;

    /**
     * Card and cardholder values are stored exactly as the caller passes them.
     */
    private String card;
    private String cardType;
    private String cardholder;
    /**
     * Amount and commission are binary floats, so decimal values such as 0.1 are held only
     * approximately, unlike the BigDecimal amounts on receipt items.
     */
    private float amount;
    private float commission;
    private String description;
    private String approvalNumber;
    private String rrn;
    private String aid;
    private String applicationName;
    private String appVersion;
    private String authType;
    /**
     * Holds the whole slip text as one string, separate from the individual fields above.
     */
    private String receiptContent;

    public String getActionName() {
        return actionName;
    }

    public String getClientName() {
        return clientName;
    }

    public String getAddress() {
        return address;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public String getDate() {
        return date;
    }

    public String getTerminal() {
        return terminal;
    }

    public String getId() {
        return id;
    }

    public String getCard() {
        return card;
    }

    public String getCardType() {
        return cardType;
    }

    public String getCardholder() {
        return cardholder;
    }

    public float getAmount() {
        return amount;
    }

    public float getCommission() {
        return commission;
    }

    public String getDescription() {
        return description;
    }

    public String getApprovalNumber() {
        return approvalNumber;
    }

    public String getRrn() {
        return rrn;
    }

    public String getAid() {
        return aid;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getAuthType() {
        return authType;
    }

    public String getReceiptContent() {
        return receiptContent;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setCardholder(String cardholder) {
        this.cardholder = cardholder;
    }

    /**
     * Stores the float unchanged, with no rounding or range check.
     */
    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setCommission(float commission) {
        this.commission = commission;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setApprovalNumber(String approvalNumber) {
        this.approvalNumber = approvalNumber;
    }

    public void setRrn(String rrn) {
        this.rrn = rrn;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public void setReceiptContent(String receiptContent) {
        this.receiptContent = receiptContent;
    }

    @Override
    public String toString() {
        // Prints all twenty fields, quoting the string ones, and in the same order as they are
        // declared.
        return "Slip{" +
                "actionName='" + actionName + '\'' +
                ", clientName='" + clientName + '\'' +
                ", address='" + address + '\'' +
                ", operatorName='" + operatorName + '\'' +
                ", date='" + date + '\'' +
                ", terminal='" + terminal + '\'' +
                ", id='" + id + '\'' +
                ", card='" + card + '\'' +
                ", cardType='" + cardType + '\'' +
                ", cardholder='" + cardholder + '\'' +
                ", amount=" + amount +
                ", commission=" + commission +
                ", description='" + description + '\'' +
                ", approvalNumber='" + approvalNumber + '\'' +
                ", rrn='" + rrn + '\'' +
                ", aid='" + aid + '\'' +
                ", applicationName='" + applicationName + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", authType='" + authType + '\'' +
                ", receiptContent='" + receiptContent + '\'' +
                '}';
    }
}
