/*
 * Builds the connection and operation managers and puts every device command behind a shared busy
 * flag. init hands one InternalAdditionalServiceCallbackReceiverImpl to the operation receiver,
 * the check receiver and the connection manager, so the PclService and Invoker read here are the
 * ones they update. init must run before the other methods, which otherwise make no device calls.
 * A command is sent only when a PclService is present and the Invoker is not executing, so a
 * request made during another command is dropped here.
 */
package m4bank.ru.icmplibrary;

import android.content.Context;

import com.alnolix.pclservice.PclService;

import m4bank.ru.icmplibrary.connection.ConnectionManager;
import m4bank.ru.icmplibrary.connection.ConnectionManagerImpl;
import m4bank.ru.icmplibrary.dto.TransactionInputData;
import m4bank.ru.icmplibrary.internal.InternalAdditionalServiceCallbackReceiverImpl;
import m4bank.ru.icmplibrary.internal.connection.InternalIcmpConnectionCallbackReceiverControllerImpl;
import m4bank.ru.icmplibrary.internal.operation.InternalIcmpOperationCallbackReceiverImpl;
import m4bank.ru.icmplibrary.internal.receipt.InternalIcmpCheckCallbackReceiverImpl;
import m4bank.ru.icmplibrary.operation.OperationManager;
import m4bank.ru.icmplibrary.operation.OperationManagerImpl;

public class IcmpController {
    private ConnectionManager connectionManager = null;
    private OperationManager operationManager = null;
    private InternalAdditionalServiceCallbackReceiverImpl mInternalAdditionalServiceCallbackReceiverImpl;

    // Создание всех необходимых классов для работы
    public void init(Context context, ExternalIcmpCallbackReceiver externalIcmpCallbackReceiver){

        // The adapter must be fetched before ConnectionManagerImpl.connect polls the Bluetooth
        // state, or that check never turns true.
        BluetoothManager.getInstance();

        mInternalAdditionalServiceCallbackReceiverImpl =
                new InternalAdditionalServiceCallbackReceiverImpl();

        InternalIcmpConnectionCallbackReceiverControllerImpl icmpConnectionCallbackReceiver =
                new InternalIcmpConnectionCallbackReceiverControllerImpl(externalIcmpCallbackReceiver);

        InternalIcmpOperationCallbackReceiverImpl icmpOperationCallbackReceiver =
                new InternalIcmpOperationCallbackReceiverImpl(externalIcmpCallbackReceiver, mInternalAdditionalServiceCallbackReceiverImpl);

        // The operation manager is created before the check receiver because that receiver takes
        // it as an argument.
        operationManager = new OperationManagerImpl(icmpOperationCallbackReceiver);

        InternalIcmpCheckCallbackReceiverImpl internalIcmpCheckCallbackReceiver =
                new InternalIcmpCheckCallbackReceiverImpl(operationManager, mInternalAdditionalServiceCallbackReceiverImpl);

        connectionManager =
                new ConnectionManagerImpl(context, icmpConnectionCallbackReceiver, mInternalAdditionalServiceCallbackReceiverImpl, internalIcmpCheckCallbackReceiver);
    }

    // Соединенение с устройством
    public void connect(){
        if (connectionManager != null && !connectionManager.isConnected()){
            // connect only starts a background thread, so the busy flag below is cleared right
            // away, not after the link is up.
            connectionManager.connect();
            // Сброс признака выполняемой команды
            mInternalAdditionalServiceCallbackReceiverImpl.getInvoker().executionCompleted();
        }
    }

    // Отсоединение от устройства
    public void disconnect(){
        if (connectionManager != null && connectionManager.isConnected()){
            connectionManager.disconnect();
        }
    }

    // Выбор устройства из списка
    public void selectDeviceFromList(String nameDevice){
        if (connectionManager != null){
            connectionManager.selectDeviceFromList(nameDevice);
        }
    }

    // Запуск процесса проведения платежа
    public void makeTransaction(TransactionInputData transactionInputData){

        // transactionInputData must not be null because its getter runs first; a null amount is
        // left unchanged, "12345678" passes and "123456789" is replaced.
        if (transactionInputData.getAmount() != null && transactionInputData.getAmount().length() >= 9){
            // Слишком длинная сумма заменяется заведомо некорректным значением
            transactionInputData.setAmount("vsvs");
        }

        if (operationManager != null) {
            Invoker invoker = mInternalAdditionalServiceCallbackReceiverImpl.getInvoker();
            PclService pclService = mInternalAdditionalServiceCallbackReceiverImpl.getPclService();
            // executionStarted is called only when a PclService exists and nothing is executing,
            // and the transaction is sent only if it returns true.
            if (pclService != null && !invoker.isExecuting() && invoker.executionStarted()) {
                operationManager.makeTransaction(pclService, transactionInputData);
            }
        }
    }

    // Запрос MID
    public void getMerchantIdGroup(){
        if (operationManager != null) {
            Invoker invoker = mInternalAdditionalServiceCallbackReceiverImpl.getInvoker();
            PclService pclService = mInternalAdditionalServiceCallbackReceiverImpl.getPclService();
            // Same check as makeTransaction: a missing PclService or a running command makes this
            // return without a request.
            if (pclService != null && !invoker.isExecuting() && invoker.executionStarted()) {
                operationManager.getMerchantIdGroup(pclService);
            }
        }
    }

    // Запрос информации с устройства
    public void getInformation(){
        if (operationManager != null) {
            Invoker invoker = mInternalAdditionalServiceCallbackReceiverImpl.getInvoker();
            PclService pclService = mInternalAdditionalServiceCallbackReceiverImpl.getPclService();
            // Same check again; a request made while another command runs is dropped, not queued.
            if (pclService != null && !invoker.isExecuting() && invoker.executionStarted()) {
                operationManager.getInformation(pclService);
            }
        }
    }

    // Очистка значения флага о недавно отработавшей команде
    public void clearExecutingMark(){
        // The flag can be cleared only after init, since operationManager is null before it.
        if (operationManager != null) {
            mInternalAdditionalServiceCallbackReceiverImpl.getInvoker().executionCompleted();
        }
    }
}
