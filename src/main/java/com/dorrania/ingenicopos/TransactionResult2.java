/*
 * Result of one terminal operation: its fixed type, result code, status and response texts, date,
 * amount, and a receipt collected in a StringBuilder. All fields except type are package-private,
 * so code in this package fills them directly and callers read them through the getters.
 */
package com.dorrania.ingenicopos;

import java.math.BigDecimal;
import java.util.Date;

public class TransactionResult2 {

    private final TransactionType type;
    String resultCode;
    String statusText;
    String responseMessage;
    Date dateTime;
    BigDecimal amount;
    boolean pending = false;
    /**
     * Starts empty, so getReceipt returns an empty string, not null, when nothing has been
     * appended.
     */
    StringBuilder receiptBuilder = new StringBuilder();

    TransactionResult2(TransactionType type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "{type: " + type + ", rc: " + resultCode + '}';
    }

    public String getResultCode() {
        return this.resultCode;
    }

    public String getStatusText() {
        return statusText;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public Date getDateTime() {
        return dateTime;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public String getReceipt() {
        return receiptBuilder.toString();
    }

    /**
     * Only a result code of exactly "00" or "000" counts as success; null or any other code, such
     * as "05", is a failure.
     */
    public boolean isSuccess() {
        return "00".equals(resultCode) || "000".equals(resultCode);
    }

    public TransactionType getType() {
        return type;
    }
}
