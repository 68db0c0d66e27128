package m4bank.ru.icmplibrary.conversion;

import com.alnolix.pclservice.TransactionIn;

import m4bank.ru.icmplibrary.dto.TransactionInputData;

/**
 * Stand-in for the ICMP library's conversion of TransactionInputData into the PCL service's
 * TransactionIn (not in the first commit).
 */
public class ConvertExternalToInternalTransaction {
    public TransactionIn convert(TransactionInputData data) {
        TransactionIn in = new TransactionIn();
        in.setAmount(data.getAmount() == null ? "0" : data.getAmount());
        in.setCurrencyCode(data.getCurrency());
        in.setOperation(data.getIcmpOperationType() == null ? null : data.getIcmpOperationType().getCode());
        return in;
    }

    public TransactionIn convertToGetMerhantIdGroup() {
        TransactionIn in = new TransactionIn();
        in.setAmount("0");
        return in;
    }
}
