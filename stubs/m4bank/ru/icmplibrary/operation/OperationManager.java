package m4bank.ru.icmplibrary.operation;

import com.alnolix.pclservice.PclService;

import m4bank.ru.icmplibrary.dto.TransactionInputData;

/**
 * Stand-in for the ICMP library's operation manager interface (not in the first commit).
 */
public interface OperationManager {
    void getInformation(PclService pclService);

    void makeTransaction(PclService pclService, TransactionInputData transactionInputData);

    void getMerchantIdGroup(PclService pclService);

    void stopServiceCheck(PclService pclService);

    void startServiceCheck(PclService pclService);
}
