package m4bank.ru.icmplibrary.dto;

import m4bank.ru.icmplibrary.operation.enums.transaction.IcmpOperationType;

/**
 * Stand-in for the ICMP library's transaction request (not in the first commit).
 */
public class TransactionInputData {
    private IcmpOperationType icmpOperationType;
    private String amount;
    private String currency;
    private String transactionUnicalId;
    private String merchandId;
    private String operationNumber;

    public IcmpOperationType getIcmpOperationType() {
        return icmpOperationType;
    }

    public void setIcmpOperationType(IcmpOperationType icmpOperationType) {
        this.icmpOperationType = icmpOperationType;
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

    public String getTransactionUnicalId() {
        return transactionUnicalId;
    }

    public void setTransactionUnicalId(String transactionUnicalId) {
        this.transactionUnicalId = transactionUnicalId;
    }

    public String getMerchandId() {
        return merchandId;
    }

    public void setMerchandId(String merchandId) {
        this.merchandId = merchandId;
    }

    public String getOperationNumber() {
        return operationNumber;
    }

    public void setOperationNumber(String operationNumber) {
        this.operationNumber = operationNumber;
    }
}
