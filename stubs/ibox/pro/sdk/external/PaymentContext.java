// Stand-in for the iBox Pro payment SDK (not shipped with the app; its acquiring service and card readers
// are not rebuilt here).
package ibox.pro.sdk.external;

import org.json.JSONObject;

/** What a payment is for: method, amount, currency and the receipt's contacts. */
public class PaymentContext {
    /**
     * method, imagePath, nfc and ern are only stored: nothing in this stub reads them back.
     */
    private PaymentController.PaymentMethod method;
    private double amount;
    private String description;
    private String imagePath;
    private PaymentController.Currency currency;
    private boolean nfc;
    private int ern;
    /**
     * This field and the six below it have no setter in this stub, so their getters always give
     * null or false, unlike the SDK, where receipt contacts and the other values can be set.
     */
    private JSONObject auxData;
    private String receiptEmail;
    private String receiptPhone;
    private String extID;
    private boolean suppressSignatureWaiting;
    private String paymentProductCode;
    private String paymentProductTextData;
    private byte[] paymentProductImageData;

    public void setMethod(PaymentController.PaymentMethod method) {
        this.method = method;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public PaymentController.Currency getCurrency() {
        return currency;
    }

    public void setCurrency(PaymentController.Currency currency) {
        this.currency = currency;
    }

    public void setNFC(boolean nfc) {
        this.nfc = nfc;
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

    public String getPaymentProductCode() {
        return paymentProductCode;
    }

    public String getPaymentProductTextData() {
        return paymentProductTextData;
    }

    public byte[] getPaymentProductImageData() {
        return paymentProductImageData;
    }
}
