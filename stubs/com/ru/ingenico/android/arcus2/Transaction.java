// Stand-in for the Ingenico Arcus2 service library (not shipped with the app; the PIN pad is a device
// and is not rebuilt here).
package com.ru.ingenico.android.arcus2;

import java.util.Currency;
import java.util.Map;

/** One operation on the PIN pad and, once finished, its result. */
public class Transaction {
    private Operation operation;
    private String amount;
    private String originalAmount;
    private Currency currency;
    private String currencyCode;
    private ResponseCode responseCode = ResponseCode.UNKNOWN;
    private String AID;
    private int receiptNumber;
    private Map<String, String> extraData;

    public Transaction() {
    }

    public Transaction(Operation operation) {
        this.operation = operation;
    }

    public Operation getOperation() {
        return operation;
    }

    public void setOperation(Operation operation) {
        this.operation = operation;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setOriginalAmount(String originalAmount) {
        this.originalAmount = originalAmount;
    }

    public void setCurrency(Currency currency) {
        this.currency = currency;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public ResponseCode getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(ResponseCode responseCode) {
        this.responseCode = responseCode;
    }

    public String getAID() {
        return AID;
    }

    public void setAID(String AID) {
        this.AID = AID;
    }

    public int getReceiptNumber() {
        return receiptNumber;
    }

    void setReceiptNumber(int receiptNumber) {
        this.receiptNumber = receiptNumber;
    }

    public void setExtraData(Map<String, String> extraData) {
        this.extraData = extraData;
    }
}
