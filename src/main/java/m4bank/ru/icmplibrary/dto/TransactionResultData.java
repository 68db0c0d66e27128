/*
 * Holds the outcome of one card operation as an immutable value object, so a result can be handed
 * on without any field being reassigned. The static nested Builder gathers each value through
 * chained setters, and build() passes the builder to the private constructor, which copies every
 * field across once. Any value never set stays at its Java default (null, 0 or false), except the
 * result code, which starts at the builder's default. The object exposes only getters.
 */
package m4bank.ru.icmplibrary.dto;

import java.util.Date;

import m4bank.ru.icmplibrary.operation.enums.CardEntryType;
import m4bank.ru.icmplibrary.operation.enums.CardPaymentSystem;

/**
 * Every field is final and set only in the private constructor, so a built instance keeps the same
 * values for its whole life.
 */
public class TransactionResultData {

    /**
     * Holds Builder.defaultResultCode unless the builder was given another value, and it can be
     * null if resultCode(null) was called.
     */
    private final String resultCode;
    private final String authorizationCode;
    private final String rrn;
    private final String transactionNumber;
    private final String maskedCardNumber;
    private final String cardExpiryDate;
    private final String errorMessage;
    private final Date operationDateTime;
    private final String terminalNumber;
    private final CardPaymentSystem paymentSystemName;
    private final String cardNumberHash;
    /**
     * A plain int, so an instance built without calling requestId() reports 0 rather than
     * "absent".
     */
    private final int requestId;
    /**
     * Both flags default to false when the builder never sets them, so false can mean either "not
     * done" or "not reported".
     */
    private final boolean pinEntered;
    private final boolean signature;
    private final CardEntryType cardEntryType;
    private final String receipt;
    private final String cardHolderName;
    private final String hostResultCode;

    /**
     * Only Builder.build() can reach this constructor. It copies each builder field by assignment,
     * so changing the builder after build() does not change an instance that was already built.
     */
    private TransactionResultData(Builder builder) {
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
        this.pinEntered = builder.pinEntered;
        this.signature = builder.signature;
        this.cardEntryType = builder.cardEntryType;
        this.receipt = builder.receipt;
        this.cardHolderName = builder.cardHolderName;
        this.hostResultCode = builder.hostResultCode;
    }

    /**
     * Returns "99" (the builder default) when the caller never set a code; see Builder.resultCode.
     */
    public String getResultCode() {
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

    public String getMaskedCardNumber() { return maskedCardNumber; }

    public String getCardExpiryDate() { return cardExpiryDate; }

    public String getErrorMessage() { return errorMessage; }

    /**
     * Null unless the builder was given a date.
     */
    public Date getOperationDateTime() { return operationDateTime; }

    public String getTerminalNumber() {
        return terminalNumber;
    }

    public CardPaymentSystem getPaymentSystemName() {
        return paymentSystemName;
    }

    public String getCardHolderName() { return cardHolderName; }

    public String getCardNumberHash() {
        return cardNumberHash;
    }

    /**
     * Returns 0 when the builder never set a request id.
     */
    public int getRequestId() {
        return requestId;
    }


    public CardEntryType getCardEntryType() {return cardEntryType;}

    public boolean isPinEntered() {
        return pinEntered;
    }

    public boolean isSignature() {
        return signature;
    }

    public String getReceipt() {
        return receipt;
    }

    public String getHostResultCode() {
        return hostResultCode;
    }

    /**
     * Only the receipt text is included in the output; every other field is left out of it.
     */
    @Override
    public String toString() {
        return "TransactionResultData{" +
                "receipt='" + receipt + '\'' +
                '}';
    }

    /**
     * Collects values in mutable fields, and each setter returns this so that calls can be
     * chained. One builder can serve several build() calls, and each of those calls makes a new
     * instance from the values the builder holds at that moment.
     */
    public static class Builder {

        /**
         * Значение по-умолчанию для кода результата.
         */
        public static final String defaultResultCode = "99";

        /**
         * Starts at defaultResultCode, so a result built without an explicit code carries "99";
         * for every other field no default is set.
         */
        private String resultCode = defaultResultCode;
        private String authorizationCode;
        private String rrn;
        private String transactionNumber;
        private String maskedCardNumber;
        private String cardExpiryDate;
        private String errorMessage;
        private Date operationDateTime;
        private String terminalNumber;
        private CardPaymentSystem paymentSystemName;
        private String cardHolderName;
        private String cardNumberHash;
        /**
         * Left at 0 unless requestId() is called.
         */
        private int requestId;
        private boolean pinEntered;
        private boolean signature;
        private CardEntryType cardEntryType;
        private String receipt;
        private String hostResultCode;

        /**
         * Replaces the default as given, with no check, so null or an empty string is stored as
         * is.
         */
        public Builder resultCode(String resultCode) {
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

        public Builder paymentSystemName(CardPaymentSystem paymentSystemName) {
            this.paymentSystemName = paymentSystemName;
            return this;
        }

        public Builder cardHolderName(String cardHolderName) {
            this.cardHolderName = cardHolderName;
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

        public Builder signature(boolean signature) {
            this.signature = signature;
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

        public Builder hostResultCode(String hostResultCode) {
            this.hostResultCode = hostResultCode;
            return this;
        }

        /**
         * Builds a new instance each time it is called. For example, build(), then receipt("x"),
         * then build() gives two objects, and only the second holds "x".
         */
        public TransactionResultData build() {
            return new TransactionResultData(this);
        }
    }

}
