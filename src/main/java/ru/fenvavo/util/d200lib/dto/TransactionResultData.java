/*
 * Holds the outcome of a finished transaction, which is passed to onTransactionCompleted. Each
 * field is set once, through the nested Builder. The Builder's setters return the builder so calls
 * can chain. build copies every builder field into a new instance, so later changes to the builder
 * do not reach objects already built. Nothing is validated: any field that is never set stays
 * null, 0 or false.
 */
package ru.fenvavo.util.d200lib.dto;

import java.util.Date;

import ru.fenvavo.util.d200lib.enums.CardEntryType;

public class TransactionResultData {

    /**
     * Defaults to 0 when the builder never sets it, and requestId does the same.
     */
    private final int resultCode;
    private final String authorizationCode;
    private final String rrn;
    private final String transactionNumber;
    private final String maskedCardNumber;
    private final String cardExpiryDate;
    private final String errorMessage;
    /**
     * The Date reference from the builder is stored and returned as it is. A caller that changes
     * the Date obtained from getOperationDateTime therefore changes the value this object reports.
     */
    private final Date operationDateTime;
    private final String terminalNumber;
    private final String paymentSystemName;
    private final String cardNumberHash;
    private final int requestId;
    /**
     * Defaults to false when not set, so an unset value cannot be told apart from an explicit
     * false.
     */
    private final boolean pinEntered;
    /**
     * Null when the builder never sets it.
     */
    private final CardEntryType cardEntryType;
    /**
     * Null when not set, like all the String fields.
     */
    private final String receipt;

    /**
     * Private, so instances come only from Builder.build. Each field is read from the builder at
     * the moment of that call.
     */
    private TransactionResultData(Builder builder) {
        resultCode = builder.resultCode;
        authorizationCode = builder.authorizationCode;
        rrn = builder.rrn;
        transactionNumber = builder.transactionNumber;
        maskedCardNumber = builder.maskedCardNumber;
        cardExpiryDate = builder.cardExpiryDate;
        errorMessage = builder.errorMessage;
        operationDateTime = builder.operationDateTime;
        terminalNumber = builder.terminalNumber;
        paymentSystemName = builder.paymentSystemName;
        cardNumberHash = builder.cardNumberHash;
        requestId = builder.requestId;
        pinEntered = builder.pinEntered;
        cardEntryType = builder.cardEntryType;
        receipt = builder.receipt;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }

    public String getRrn() {
        return rrn;
    }

    public String getTransactionNumber() {
        return transactionNumber;
    }

    public String getMaskedCardNumber() {
        return maskedCardNumber;
    }

    public String getCardExpiryDate() {
        return cardExpiryDate;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public Date getOperationDateTime() {
        return operationDateTime;
    }

    public String getTerminalNumber() {
        return terminalNumber;
    }

    public String getPaymentSystemName() {
        return paymentSystemName;
    }

    public String getCardNumberHash() {
        return cardNumberHash;
    }

    public int getRequestId() {
        return requestId;
    }

    public CardEntryType getCardEntryType() {
        return cardEntryType;
    }

    public boolean isPinEntered() {
        return pinEntered;
    }

    public String getReceipt() {
        return receipt;
    }

    /**
     * A mutable builder with no synchronization. Each setter overwrites the earlier value and
     * returns this, so calls chain and the last call for a field wins.
     */
    public static class Builder {

        private int resultCode;
        private String authorizationCode;
        private String rrn;
        private String transactionNumber;
        private String maskedCardNumber;
        private String cardExpiryDate;
        private String errorMessage;
        private Date operationDateTime;
        private String terminalNumber;
        private String paymentSystemName;
        private String cardNumberHash;
        private int requestId;
        private boolean pinEntered;
        private CardEntryType cardEntryType;
        private String receipt;

        public Builder resultCode(int resultCode) {
            this.resultCode = resultCode;
            return this;
        }

        public Builder authorizationCode(String authorizationCode) {
            this.authorizationCode = authorizationCode;
            return this;
        }

        public Builder rrn(String rrn) {
            this.rrn = rrn;
            return this;
        }

        public Builder transactionNumber(String transactionNumber) {
            this.transactionNumber = transactionNumber;
            return this;
        }

        public Builder maskedCardNumber(String maskedCardNumber) {
            this.maskedCardNumber = maskedCardNumber;
            return this;
        }

        public Builder cardExpiryDate(String cardExpiryDate) {
            this.cardExpiryDate = cardExpiryDate;
            return this;
        }

        public Builder errorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
            return this;
        }

        public Builder operationDateTime(Date operationDateTime) {
            this.operationDateTime = operationDateTime;
            return this;
        }

        public Builder terminalNumber(String terminalNumber) {
            this.terminalNumber = terminalNumber;
            return this;
        }

        public Builder paymentSystemName(String paymentSystemName) {
            this.paymentSystemName = paymentSystemName;
            return this;
        }

        public Builder cardNumberHash(String cardNumberHash) {
            this.cardNumberHash = cardNumberHash;
            return this;
        }

        public Builder requestId(int requestId) {
            this.requestId = requestId;
            return this;
        }

        public Builder pinEntered(boolean pinEntered) {
            this.pinEntered = pinEntered;
            return this;
        }

        public Builder cardEntryType(CardEntryType cardEntryType) {
            this.cardEntryType = cardEntryType;
            return this;
        }

        public Builder receipt(String receipt) {
            this.receipt = receipt;
            return this;
        }

        /**
         * Can be called more than once. Each call makes a new, separate instance from the
         * builder's current values, so one builder can produce several variants.
         */
        public TransactionResultData build() {
            return new TransactionResultData(this);
        }

    }

}
