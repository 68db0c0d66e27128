package m4bank.ru.icmplibrary.operation;

import com.alnolix.pclservice.PclService;

import m4bank.ru.icmplibrary.dto.TransactionInputData;
import m4bank.ru.icmplibrary.internal.operation.InternalIcmpOperationCallbackReceiver;
import m4bank.ru.icmplibrary.operation.enums.CommandType;
import m4bank.ru.icmplibrary.operation.strategy.CommandTask;
import m4bank.ru.icmplibrary.operation.strategy.CommandTaskFactoryMethod;
import m4bank.ru.icmplibrary.service.PclServiceReceiptCallbacks;

/**
 * Менеджер управления транзакцией / выводом информации
 */
public class OperationManagerImpl implements OperationManager {

    /**
     * Each request replaces the current task. Only the most recent task is kept.
     */
    private CommandTaskFactoryMethod mCommandTaskFactoryMethod;

    /**
     * One receipt-callback object is shared by all tasks and is re-pointed to the service of each
     * request.
     */
    private PclServiceReceiptCallbacks pclServiceReceiptCallbacks;


    // Boolean for check is set callback to PclService
    private boolean callbackRegistered = false;

    /**
     * Текущая выполняемая задача
     */
    private CommandTask commandTask;

    /**
     * Создание
     * @param icmpOperationCallbackReceiver Callback приемник
     */
    public OperationManagerImpl(InternalIcmpOperationCallbackReceiver icmpOperationCallbackReceiver) {
        mCommandTaskFactoryMethod = new CommandTaskFactoryMethod(icmpOperationCallbackReceiver);
        pclServiceReceiptCallbacks = new PclServiceReceiptCallbacks();
        callbackRegistered = false;
    }


    @Override
    public void getInformation(PclService pclService) {
        // Получаем необходимую задачу
        commandTask = mCommandTaskFactoryMethod.getStrategy(CommandType.GET_INFO);
        // Задаём для задачи сервис
        commandTask.setPclService(pclService);
        // И запускаем задачу
        commandTask.execute();

        startServiceCheck(pclService);
    }

    @Override
    public void makeTransaction(PclService pclService, TransactionInputData transactionInputData) {
        // The receipt callback is registered before the task is created and started, so receipts
        // sent while the command runs are caught. Nothing happens if it is already registered or
        // the service is null.
        startServiceCheck(pclService);

        // Получаем необходимую задачу
        commandTask = mCommandTaskFactoryMethod.getStrategy(CommandType.TRANSACTION);
        // Задаём для задачи сервис
        commandTask.setPclService(pclService);
        //Обязательно зарегистрировать Call back до передачи команды
        pclServiceReceiptCallbacks.setPclService(pclService);
        // The task gets the same shared callback object used in registration, not a new one.
        commandTask.setPclServiceReceiptCallbacks(pclServiceReceiptCallbacks);
        // Задаём входные данные
        commandTask.setTransactionInputData(transactionInputData);
        // И запускаем единственную операцию
        commandTask.execute();
    }

    @Override
    public void getMerchantIdGroup(PclService pclService) {
        startServiceCheck(pclService);

        commandTask = mCommandTaskFactoryMethod.getStrategy(CommandType.GET_MERCHANT_ID_GROUP);
        // Задаём для задачи сервис
        commandTask.setPclService(pclService);
        //Обязательно зарегистрировать Call back до передачи команды
        pclServiceReceiptCallbacks.setPclService(pclService);
        commandTask.setPclServiceReceiptCallbacks(pclServiceReceiptCallbacks);
        // И запускаем единственную операцию
        commandTask.execute();
    }

    @Override
    public void stopServiceCheck(PclService pclService) {
        // Does nothing if nothing is registered or the service is null, so repeated stop calls are
        // harmless.
        if (pclServiceReceiptCallbacks != null && callbackRegistered && pclService != null) {
            callbackRegistered  = false;
            pclService.unregisterCallback(pclServiceReceiptCallbacks);
        }
    }

    @Override
    public void startServiceCheck(PclService pclService) {
        // Repeated start calls register only once until stopServiceCheck clears the flag.
        if (pclServiceReceiptCallbacks != null && !callbackRegistered && pclService != null) {
            callbackRegistered  = true;

            pclService.registerCallback(pclServiceReceiptCallbacks);

        }

    }
}
