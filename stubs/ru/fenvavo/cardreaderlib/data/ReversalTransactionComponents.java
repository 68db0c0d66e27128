package ru.fenvavo.cardreaderlib.data;

/**
 * Stand-in for the card-reader library's reversal request (outside SDK, not in the first
 * commit): the operation (RRN) to reverse and its merchant.
 */
public class ReversalTransactionComponents {
    private String operationNumber;
    private String merchantId;

    public String getOperationNumber() {
        return operationNumber;
    }

    public void setOperationNumber(String operationNumber) {
        this.operationNumber = operationNumber;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }
}
