/*
 * Mutable result holder for one terminal operation of a given TransactionType, filled by the apply
 * methods from response objects and read through public getters. Transaction and reconciliation
 * results copy the received code, while activation, TMS and plain-message results derive it as "0"
 * for success and "1" otherwise. finished and the other fields are package-private, so code in the
 * same package sets them directly; nothing in this class changes finished.
 */
package com.dorrania.skypos;

import com.dorrania.skypos.data.ActivationResult;
import com.dorrania.skypos.data.ReconciliationResult;
import com.dorrania.skypos.data.TmsResult;
import com.dorrania.skypos.data.TransactionResult;

import java.math.BigDecimal;
import java.util.Date;

public class TransactionRecord {
    boolean finished = false;
    String code;
    String rc;
    BigDecimal amount;
    String cardNumber;
    String rrn;
    Date datetime;
    String slip;
    String message;
    final TransactionType type;

    TransactionRecord(TransactionType type) {
        this.type = type;
    }

    public boolean isFinished() {
        return finished;
    }

    public String getCode() {
        return code;
    }

    public String getRc() {
        return rc;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getRrn() {
        return rrn;
    }

    public Date getDatetime() {
        return datetime;
    }

    public String getSlip() {
        return slip;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "{" +
                "finished=" + finished +
                ", code='" + code + '\'' +
                ", rc='" + rc + '\'' +
                ", amount=" + amount +
                ", cardNumber='" + cardNumber + '\'' +
                ", rrn='" + rrn + '\'' +
                ", datetime=" + datetime +
                ", slip='" + slip + '\'' +
                ", message='" + message + '\'' +
                ", type=" + type +
        '}';
    }

    /**
     * A missing or non-decimal amount leaves the previous amount, which is null on a fresh record,
     * and the parse failure is logged rather than thrown. datetime becomes null unless both the
     * date and the time parse.
     */
    void applyTransactionResult(TransactionResult result) {
        this.code = result.getCode();
        this.rrn = result.getRrn();
        if (result.getAmount() != null) {
            try {
                this.amount = new BigDecimal(result.getAmount());
            } catch (NumberFormatException e) {
                app.logging.LogFactory.info("Can't parse amount: %s", e.toString());
            }
        }
        this.cardNumber = result.getPan();
        this.rc = result.getResponseCode();
        this.message = result.getText();
        this.datetime = EncodingUtils.parseDateTime(result.getTransactionDate(), result.getTransactionTime());
    }

    void applyReconciliationResult(ReconciliationResult result) {
        this.code = result.getCode();
        this.rc = result.getRc();
        this.message = result.getMessage();
        this.datetime = EncodingUtils.parseDateTime(result.getDate(), result.getTime());
    }

    void applyActivationResult(ActivationResult result) {
        String tms = result.getTms();
        String keys = result.getKeys();
        // Success requires both parts to equal "Success" exactly, case-sensitive. Putting the
        // literal first makes a null part simply fail the check.
        if ("Success".equals(tms) && "Success".equals(keys)) {
            this.message = "Success";
            this.code = "0";
        } else {
            // Example: tms "Success" with keys "Failed" gives the message "Tms: Success, Keys:
            // Failed" and code "1".
            this.message = "Tms: " + tms + ", Keys: " + keys;
            this.code = "1";
        }
    }

    void applyTmsResult(TmsResult result) {
        this.message = result.getResult();
        if ("Success".equals(result.getResult())) {
            this.code = "0";
        } else {
            this.code = "1";
        }
    }

    /**
     * Unlike a plain setter, this also derives code from the message: only exactly "Success" gives
     * "0", and anything else, null included, gives "1".
     */
    void setMessage(String message) {
        this.message = message;
        if ("Success".equals(message)) {
            this.code = "0";
        } else {
            this.code = "1";
        }
    }
}
