/*
 * Request parameters for a payment operation, written to JSON under the annotated keys; only the
 * operation, amount, currency and RRN have setters.
 */
package com.dorrania.skypos.data;

import com.google.gson.annotations.SerializedName;

public class TransactionParams {

    @SerializedName("Operation")
    private String operation;

    @SerializedName("Amount")
    private String amount;

    /**
     * JSON keys come from the annotations and not from the field names, and some of them contain
     * spaces, e.g. "Amount original".
     */
    @SerializedName("Amount original")
    private String amountOriginal;

    @SerializedName("AuthCode")
    private String authCode;

    @SerializedName("Terminal ID")
    private String terminalId;

    @SerializedName("Currency")
    private Currency currency;

    @SerializedName("Rrn")
    private String rrn;

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCurrency(Currency currency) {
        this.currency = currency;
    }

    public void setRrn(String rrn) {
        this.rrn = rrn;
    }

    public static class Currency {
        @SerializedName("Code")
        Integer code;
        @SerializedName("Name")
        String name;
        @SerializedName("Exp")
        Integer exponent;

        /**
         * The arguments land in JSON as codeNumeric under Code, codeText under Name and exponent
         * under Exp.
         */
        public Currency(Integer codeNumeric, String codeText, Integer exponent) {
            this.code = codeNumeric;
            this.name = codeText;
            this.exponent = exponent;
        }
    }
}
