/*
 * Result of a terminal operation as exposed by the multipos API: operation type, outcome, receipt
 * and message texts, amount, date and codes. Fields are package-private so code in this package
 * fills them directly. The result starts as SUCCESS until set otherwise.
 */
package com.dorrania.multipos;

import java.math.BigDecimal;
import java.util.Date;

public class PosResponse {

    String receipt;
    String responseMessage;
    BigDecimal amount;
    String message;
    Date dateTime;
    String statusText;
    @Deprecated
    Integer code;
    /**
     * Defaults to SUCCESS, so code filling a failed response must set it explicitly.
     */
    Result result = Result.SUCCESS;
    String responseCode;
    String errorCode;
    Type type;

    PosResponse(Type type) {
        this.type = type;
    }

    public Result getResult() {
        return result;
    }

    public String getReceipt() {
        return receipt;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public String getMessage() {
        return message;
    }

    public Date getDateTime() {
        return dateTime;
    }

    public Integer getCode() {
        return code;
    }

    public Type getType() {
        return type;
    }

    @Override
    public String toString() {
        // The value printed under "code" is errorCode, not the deprecated code field.
        return "{result: " + result + ", responseCode: " + responseCode + ", message: " + message + ", code: " + errorCode + '}';
    }
}
