package ru.fenvavo.util.d200lib.dto;

import ru.fenvavo.util.d200lib.enums.OperationType;

/**
 * Stand-in for the D200 library's transaction request (outside SDK, not in the first commit).
 */
public class TransactionInputData {
    private long amount;
    private OperationType operationType;
    private String rrn;

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public OperationType getOperationType() {
        return operationType;
    }

    public void setOperationType(OperationType operationType) {
        this.operationType = operationType;
    }

    public String getRrn() {
        return rrn;
    }

    public void setRrn(String rrn) {
        this.rrn = rrn;
    }
}
