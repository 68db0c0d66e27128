// Stand-in for the iBox Pro payment SDK (not shipped with the app; its acquiring service and card readers
// are not rebuilt here).
package ibox.pro.sdk.external;

import org.json.JSONObject;

/** Which transaction to cancel or return, and how much of it. */
public class ReversePaymentContext {
    private String transactionID;
    private PaymentController.ReverseAction action;
    private Double returnAmount;
    private PaymentController.Currency currency;
    private int ern;
    private JSONObject auxData;
    private String receiptEmail;
    private String receiptPhone;
    private String extID;
    private boolean suppressSignatureWaiting;

    public String getTransactionID() {
        return transactionID;
    }

    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }

    public PaymentController.ReverseAction getAction() {
        return action;
    }

    public void setAction(PaymentController.ReverseAction action) {
        this.action = action;
    }

    public Double getReturnAmount() {
        return returnAmount;
    }

    public void setReturnAmount(Double returnAmount) {
        this.returnAmount = returnAmount;
    }

    public PaymentController.Currency getCurrency() {
        return currency;
    }

    public void setCurrency(PaymentController.Currency currency) {
        this.currency = currency;
    }

    public void setErn(int ern) {
        this.ern = ern;
    }

    public JSONObject getAuxData() {
        return auxData;
    }

    public String getReceiptEmail() {
        return receiptEmail;
    }

    public String getReceiptPhone() {
        return receiptPhone;
    }

    public String getExtID() {
        return extID;
    }

    public boolean isSuppressSignatureWaiting() {
        return suppressSignatureWaiting;
    }
}
