/*
 * Holds the outcome of one host transaction as an immutable value. Builder collects the fields
 * through chained setters, and build passes itself to the private constructor, which copies every
 * field once. Fields that are never set keep Java defaults, so an empty builder, as used by the
 * reader's onTransactionError, yields resultCode 0, requestId 0, false flags and null references.
 * The getters only read the stored values, and toString reports part of them.
 */
package ru.fenvavo.cardreaderlib.readers.host;

import java.util.Date;

import ru.fenvavo.cardreaderlib.enums.CardTransType;

public class TransactionCompletionData {

    /**
     * All fields are final and set once in the constructor; no setters exist, so a built object
     * changes only if someone changes the Date it refers to.
     */
    private final int resultCode;
    private final String authorizationCode;
    private final String rrn;
    private final String transactionNumber;
    private final String maskedCardNumber;
    private final String cardExpiryDate;
    private final String errorMessage;
    private final Date operationDateTime;
    private final String terminalNumber;
    private final String paymentSystemName;
    private final String cardNumberHash;
    private final int requestId;
    private final TransactionTypeHostReader transactionTypeHostReader;
    private final boolean pinEntered;
    private final boolean sign;
    private final CardTransType cardEntryType;
    private final String receipt;

    /**
     * Later changes to the builder do not affect objects already built, but operationDateTime
     * points to the same Date object the builder held.
     */
    private TransactionCompletionData(Builder builder) {
        this.resultCode = builder.resultCode;
        this.authorizationCode = builder.authorizationCode;
        this.rrn = builder.rrn;
        this.transactionNumber = builder.transactionNumber;
        this.maskedCardNumber = builder.maskedCardNumber;
        this.cardExpiryDate = builder.cardExpiryDate;
        this.errorMessage = builder.errorMessage;
        this.operationDateTime = builder.operationDateTime;
        this.terminalNumber = builder.terminalNumber;
        this.paymentSystemName = builder.paymentSystemName;
        this.cardNumberHash = builder.cardNumberHash;
        this.requestId = builder.requestId;
        this.transactionTypeHostReader = builder.transactionTypeHostReader;
        this.pinEntered = builder.pinEntered;
        this.sign = builder.sign;
        this.cardEntryType = builder.cardEntryType;
        this.receipt = builder.receipt;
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

    /**
     * Returns the stored Date itself, so a caller who modifies it also changes the value this
     * object reports.
     */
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

    /**
     * Filled through the builder method transactionTypeD200, the only setter whose name differs
     * from its field.
     */
    public TransactionTypeHostReader getTransactionTypeHostReader() {
        return transactionTypeHostReader;
    }

    public boolean isPinEntered() {
        return pinEntered;
    }

    public boolean isSign() {
        return sign;
    }

    public CardTransType getCardEntryType() {
        return cardEntryType;
    }

    public String getReceipt() {
        return receipt;
    }

    /**
     * Lists resultCode through requestId only; transactionTypeHostReader, pinEntered, sign,
     * cardEntryType and receipt are left out, while maskedCardNumber, cardNumberHash and
     * errorMessage are included.
     */
    @Override
    public String toString() {
        return "TransactionCompletionData{" +
                "resultCode=" + resultCode +
                ", authorizationCode='" + authorizationCode + '\'' +
                ", rrn='" + rrn + '\'' +
                ", transactionNumber='" + transactionNumber + '\'' +
                ", maskedCardNumber='" + maskedCardNumber + '\'' +
                ", cardExpiryDate='" + cardExpiryDate + '\'' +
                ", errorMessage='" + errorMessage + '\'' +
                ", operationDateTime=" + operationDateTime +
                ", terminalNumber='" + terminalNumber + '\'' +
                ", paymentSystemName='" + paymentSystemName + '\'' +
                ", cardNumberHash='" + cardNumberHash + '\'' +
                ", requestId=" + requestId +
                '}';
    }

    /**
     * Mutable and reusable: each setter returns the same builder for chaining, and build can be
     * called repeatedly, each call taking a snapshot of the current values.
     */
    public static class Builder {
        /**
         * Primitive fields default to 0 or false when never set, which is what an empty build
         * produces.
         */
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
        private TransactionTypeHostReader transactionTypeHostReader;
        private boolean pinEntered;
        private boolean sign;
        private CardTransType cardEntryType;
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

        /**
         * Despite its name, this sets transactionTypeHostReader; without this call, the value
         * stays null.
         */
        public Builder transactionTypeD200(TransactionTypeHostReader transactionTypeHostReader) {
            this.transactionTypeHostReader = transactionTypeHostReader;
            return this;
        }

        public Builder pinEntered(boolean pinEntered) {
            this.pinEntered = pinEntered;
            return this;
        }

        public Builder sign(boolean sign) {
            this.sign = sign;
            return this;
        }

        public Builder cardEntryType(CardTransType cardEntryType) {
            this.cardEntryType = cardEntryType;
            return this;
        }

        public Builder receipt(String receipt) {
            this.receipt = receipt;
            return this;
        }

        /**
         * Creates a new object on each call without checking any field, so null or missing values
         * pass straight into the result.
         */
        public TransactionCompletionData build() {
            return new TransactionCompletionData(this);
        }
    }
}
