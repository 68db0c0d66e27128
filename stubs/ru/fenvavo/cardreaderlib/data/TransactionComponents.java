package ru.fenvavo.cardreaderlib.data;

import ru.fenvavo.cardreaderlib.enums.TransactionType;

/**
 * Stand-in for the card-reader library's operation request (outside SDK, not in the first
 * commit). Amount is a string of minor units.
 */
public class TransactionComponents {
    private TransactionType transactionType;
    private String amount;
    private String currency;
    private String countryCode;
    private String currencyExponent;
    private String transactionUnicalId;
    private String rrn;
    private String merchantId;

    public TransactionType getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(TransactionType transactionType) {
        this.transactionType = transactionType;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCurrencyExponent() {
        return currencyExponent;
    }

    public void setCurrencyExponent(String currencyExponent) {
        this.currencyExponent = currencyExponent;
    }

    public String getTransactionUnicalId() {
        return transactionUnicalId;
    }

    public void setTransactionUnicalId(String transactionUnicalId) {
        this.transactionUnicalId = transactionUnicalId;
    }

    public String getRrn() {
        return rrn;
    }

    public void setRrn(String rrn) {
        this.rrn = rrn;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }
}
