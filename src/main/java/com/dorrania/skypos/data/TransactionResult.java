/*
 * Outcome of a payment operation read from JSON; the status code and text, amount, date, time,
 * card number, host response code and RRN are exposed as strings.
 */
package com.dorrania.skypos.data;

import com.google.gson.annotations.SerializedName;

public class TransactionResult {
    @SerializedName("Code")
    String code;

    @SerializedName("Text")
    String text;

    @SerializedName("Amount")
    String amount;

    @SerializedName("Date")
    String transactionDate;

    @SerializedName("Time")
    String transactionTime;

    @SerializedName("PAN")
    String pan;

    /**
     * The "Host RC" key fills responseCode, which is kept apart from the Code status that getCode
     * returns.
     */
    @SerializedName("Host RC")
    String responseCode;

    @SerializedName("RRN")
    String rrn;

    @SerializedName("SHA1")
    String sha1;

    @SerializedName("Expiry date")
    String expiryDate;

    public String getCode() {
        return code;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public String getText() {
        return text;
    }

    public String getAmount() {
        return amount;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public String getTransactionTime() {
        return transactionTime;
    }

    public String getPan() {
        return pan;
    }

    public String getRrn() {
        return rrn;
    }
}
