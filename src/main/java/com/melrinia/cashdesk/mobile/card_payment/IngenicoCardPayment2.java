/*
 * Drives a card terminal through the Arcus2 service for payments, refunds, voids and terminal
 * menus. attach binds to the service, and onServiceConnected stores it, registers this object as
 * its listener and may switch the configured terminal address. Each operation sets
 * currentOperation and hands a Transaction to runTransaction. A worker thread waits for the
 * terminal and calls doTransaction. Results come back through the listener callbacks, which either
 * publish a CardPayAction, notify finish, or record lastTransaction, which executeAndWait polls
 * from the calling thread.
 */
package com.melrinia.cashdesk.mobile.card_payment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcelable;

import com.melrinia.cashdesk.client.bean.CardPayAction;
import com.melrinia.cashdesk.client.bean.CardProviderDtoType;
import com.melrinia.cashdesk.client.bean.Slip;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.json.JsonUtils;
import com.melrinia.cashdesk.mobile.card_payment.ingenico.IngenicoException;
import com.melrinia.cashdesk.mobile.card_payment.ingenico.ReceiptTextCollector;
import com.melrinia.cashdesk.mobile.models.CardPaySystem;
import com.melrinia.cashdesk.mobile.models.IngenicoSettings;
import com.melrinia.cashdesk.mobile.util.CommonUtils;
import com.melrinia.cashdesk.mobile.util.Logger2;
import com.ru.ingenico.android.arcus2.Arcus2ServiceExtended;
import com.ru.ingenico.android.arcus2.Configuration;
import com.ru.ingenico.android.arcus2.OnConnectionStateListener;
import com.ru.ingenico.android.arcus2.OnTransactionStateListener;
import com.ru.ingenico.android.arcus2.Operation;
import com.ru.ingenico.android.arcus2.Protocol;
import com.ru.ingenico.android.arcus2.ResponseCode;
import com.ru.ingenico.android.arcus2.Transaction;
import com.ru.ingenico.android.arcus2.exception.OperationNotSupportedByProtocolException;

import java.lang.ref.SoftReference;
import java.math.BigDecimal;
import java.util.Currency;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import lombok.SneakyThrows;

/**
 * Serves as its own ServiceConnection and as the connection and transaction listener, so every
 * callback below reads and resets the same currentOperation state.
 */
public class IngenicoCardPayment2 extends CardPaymentBase implements ServiceConnection, OnConnectionStateListener, OnTransactionStateListener {

    /**
     * Null until onServiceConnected runs, so isTerminalReady is false until then.
     */
    private Arcus2ServiceExtended arcusService;
    /**
     * Registered as the printer listener in registerListeners and cleared at the start of each
     * transaction, so getText holds only the current operation's receipt output.
     */
    private ReceiptTextCollector receiptBuffer = new ReceiptTextCollector();
    /**
     * Set by each public entry point before runTransaction and checked against the finished
     * transaction. It is null again after onTransactionFinished or resetOperation.
     */
    private Operation currentOperation;
    /**
     * Written by service callbacks and polled by executeAndWait on another thread, hence volatile.
     * Null means no result yet.
     */
    private volatile Transaction lastTransaction;
    /**
     * Kept so onServiceDisconnected reacts only to the component this object bound.
     */
    private ComponentName serviceName;

    private CardPaySystem paySystem;

    public IngenicoCardPayment2(CardPaySystem paySystem) {
        this.paySystem = paySystem;
    }

    @Override
    public CardPaymentBase attach(Activity activity, ActionListener actionListener, MessageListener messageListener,
                                  FinishListener finishListener, SlipListener slipListener,
                                  ConnectionListener connectionListener, ContinueListener continueListener) {
        // Binding starts first; the service arrives asynchronously in onServiceConnected, possibly
        // after super.attach has returned.
        bindToService(activity);
        return super.attach(activity, actionListener, messageListener, finishListener, slipListener,
                connectionListener, continueListener);
    }

    public void bindToService(Activity activity) {
        // A soft reference, so the activity may be collected; later users such as cancel and
        // onServiceConnected must cope with get() returning null.
        activityRef = new SoftReference<>(activity);
        Intent serviceIntent = new Intent(activity, Arcus2ServiceExtended.class);

        //Настройки для работы с Ingenico
        Configuration configuration = new Configuration.Builder()
                .arcus2SoftwareEdition("NewWay")
                .arcus2SoftwareFamily(0)
                .arcus2DialogTimeout(60L, TimeUnit.SECONDS)
                .arcus2Timeout(60L, TimeUnit.SECONDS)
                .requestUsbPermissionOnAttach(true)
                .build();
        // The cast selects the Parcelable overload of putExtra so the configuration travels with
        // the bind intent.
        serviceIntent.putExtra("configuration", (Parcelable) configuration);
        // BIND_AUTO_CREATE starts the service if needed; the binder is delivered to
        // onServiceConnected.
        activity.bindService(serviceIntent, this, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void pay(BigDecimal amount, String receiptId) {
        currentOperation = Operation.PURCHASE;
        Transaction transaction = new Transaction();
        transaction.setOperation(currentOperation);
        // The BigDecimal text is passed as is, for example 150.50 becomes "150.50".
        transaction.setAmount(amount.toString());
        transaction.setCurrency(Currency.getInstance("RUB"));
        transaction.setCurrencyCode("RUB");
        runTransaction(transaction);
    }

    @Override
    public void reverse(CardPayAction cpa) {
        //Сумма в числовом виде
        BigDecimal amountNumber = new BigDecimal(String.valueOf(cpa.getSlip().getAmount()));
        //Сумма в строке
        String amount = amountNumber.toString();
        currentOperation = Operation.REFUND;
        // The slip description holds the JSON of the successful transaction written in
        // onTransactionFinished, so the refund reuses its stored fields.
        Transaction transaction = JsonUtils.fromJson(cpa.getSlip().getDescription(), Transaction.class);
        transaction.setOperation(currentOperation);
        //Если сумма слипа не совпадает со своим значением во float - заполняем Amount и OriginalAmount
        if (cpa.getSlip().getAmount() != amountNumber.floatValue()) {
            transaction.setAmount(amount);
            // Only when the slip amount differs from its float rounding are Amount and
            // OriginalAmount overwritten; otherwise the amounts from the stored JSON are sent
            // unchanged.
            transaction.setOriginalAmount(Double.toString(cpa.getSlip().getAmount()));
        }
        runTransaction(transaction);
    }

    @Override
    public void emergencyReverse(CardPayAction cpa) {
        currentOperation = Operation.VOID;
        // Reuses the stored transaction JSON and only switches the operation to VOID.
        Transaction transaction = JsonUtils.fromJson(cpa.getSlip().getDescription(), Transaction.class);
        transaction.setOperation(Operation.VOID);
        runTransaction(transaction);
    }

    //Запускает транзакцию в отдельном потоке после ожидания подключения терминала
    private void runTransaction(final Transaction transaction) {
        // Clearing before the thread starts keeps executeAndWait from returning a result left over
        // from an earlier operation.
        lastTransaction = null;
        receiptBuffer.clear();
        new Thread(new Runnable() {
            @Override
            public void run() {
                int waitInSeconds = 0;
                // Polls once a second. If the terminal connects after 3 seconds, the loop exits;
                // if it never does, the tenth check fails and handleConnectionError reports after
                // about 10 seconds.
                while (!isTerminalReady()) {
                    showMessage("Подключение к терминалу");
                    try {
                        Thread.sleep(TimeUnit.SECONDS.toMillis(1));
                    } catch (InterruptedException e) {
                        handleConnectionError();
                        Logger2.logError(e);
                        return;
                    }
                    if (++waitInSeconds == 10){  //Если в течение 10 секунд не удалось подключиться, то считаем что не удалось подключиться
                        handleConnectionError();
                        return;
                    }
                }

                try {
                    // Even a terminal that is ready at once waits these 5 seconds, so every
                    // transaction starts at least 5 seconds after the call.
                    Thread.sleep(TimeUnit.SECONDS.toMillis(5));
                } catch (InterruptedException e) {
                    handleConnectionError();
                    Logger2.logError(e);
                    return;
                }

                try {
                    // The outcome is delivered later through onTransactionFinished or
                    // onTransactionInterrupted; only exceptions thrown here are handled in this
                    // thread.
                    arcusService.doTransaction(transaction);
                } catch (OperationNotSupportedByProtocolException onsbpe) {
                    Logger2.logError(onsbpe);
                    handleUnsupportedOperation();
                } catch (Exception ex) {
                    Logger2.logError(ex);
                    handleUnknownError();
                }
            }
        }).start();
    }

    @Override
    public void onTransactionStarted() {
        showMessage("Операция начата");
    }

    @Override
    public void onTransactionInterrupted() {
        resetOperation();
        showMessage("Операция прервана");
    }

    @Override
    public void onTransactionStatusChanged(String statusMessage) {
        showMessage(statusMessage);
    }

    @Override
    public void onTransactionFinished(Transaction transaction) {
        // Set first so that a waiting executeAndWait sees the result even for operations handled
        // by no branch below.
        lastTransaction = transaction;
        showMessage("Операция завершена");
        //Текст чека
        String receiptData = receiptBuffer.getText();
        //Покупка с неизвестным кодом ответа считается успешной
        if (currentOperation == Operation.PURCHASE && transaction.getOperation() == Operation.PURCHASE
                && transaction.getResponseCode() == ResponseCode.UNKNOWN) {
            //Значит успешна
            transaction.setResponseCode(ResponseCode.SUCCESS);
            //Генерируем случайный AID
            transaction.setAID(UUID.randomUUID().toString());

            //Обрезаем текст чека по строке "~S"
            if (receiptData.contains("~S")) {
                // Keeps only the text before the first "~S", for example "A~SB~SC" becomes "A".
                receiptData = receiptData.split("~S")[0];
            }
        }

        // A result for a different operation than the one requested is reported as a failure
        // through resetOperation.
        if (currentOperation != transaction.getOperation()) {
            resetOperation();
            showMessage("Выполняемая операция не соответсвует действительности");
        } else if (transaction.getResponseCode() != ResponseCode.SUCCESS) {
            resetOperation();
            showMessage("Ошибка при выполнении транзакции");
        } else if (currentOperation == Operation.PURCHASE || currentOperation == Operation.REFUND) {
            CardPayAction cpa = new CardPayAction();
            cpa.setProvider(CardProviderDtoType.SBERBANK);
            cpa.setRefund(transaction.getOperation() == Operation.REFUND);
            // The flag is taken from CommonUtils.isEmpty3 applied to the collected receipt text.
            cpa.setSlipPrintedOnPinPad(CommonUtils.isEmpty3(receiptData));
            cpa.setTransactionId(transaction.getAID());
            cpa.setSlip(new Slip());
            // Extra data is dropped before serialization so it is not stored in the slip
            // description that reverse and emergencyReverse later parse.
            transaction.setExtraData(null);  //зачистка дополнительных данных
            cpa.getSlip().setDescription(JsonUtils.toJson(transaction));  //Преобразуем в JSON чтоб все сохранить
            cpa.getSlip().setReceiptContent(receiptData);  //Сохраняем информацию о чеке
            publishAction(cpa);   //Передаем информацию об операции
            showMessage(String.format(Locale.getDefault(), "Номер чека для аварийной отмены %d", transaction.getReceiptNumber()));
        } else if (currentOperation == Operation.VOID) {
            // Menus and batch closing match no branch; their callers read lastTransaction instead.
            notifyFinished(true);
        }
        currentOperation = null;
    }

    private void handleUnknownError() {
        resetOperation();
        showMessage("Неизвестная ошибка");
    }

    private void handleUnsupportedOperation() {
        resetOperation();
        showMessage("Операция не поддерживается");
    }

    private void handleConnectionError() {
        resetOperation();
        showMessage("Ошибка при подключении к терминалу");
    }

    //Сообщает о неудачном завершении текущей операции
    private void resetOperation() {
        if (currentOperation == null) {
            return;
        }
        switch (currentOperation) {
            case PURCHASE:
            case REFUND:
                publishAction(null);
                break;
            case VOID:
                notifyFinished(false);
                break;
            default:
                Transaction transaction = new Transaction(currentOperation);
                transaction.setResponseCode(ResponseCode.UNKNOWN);
                lastTransaction = transaction;
                break;
        }
        currentOperation = null;
    }

    //Отсоединения от службы и сброс слушателей
    @Override
    public void cancel() {
        if (arcusService != null) {
            arcusService.setOnConnectionStateListener(null);
            arcusService.setOnPrinterEventListener(null);
            arcusService.setOnTransactionStateListener(null);
        }
        try {
            activityRef.get().unbindService(this);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // If the activity is gone, no service or listeners are stored, and later transactions time
        // out waiting for the terminal.
        if (activityRef.get() == null)
            return;
        serviceName = componentName;
        arcusService = ((Arcus2ServiceExtended.Arcus2ExtendedBinder) iBinder).getService();
        arcusService.setDebugEnabled(activityRef.get().getResources().getBoolean(R.bool.isDebug));
        registerListeners();
        // Parsing the settings and reconfiguring run off the callback thread.
        new Thread(new Runnable() {  //Выполняем проверку в отдельном потоке
            @Override
            public void run() {
                IngenicoSettings settings = JsonUtils.fromJson(paySystem.getSettings(), IngenicoSettings.class);
                //Переподключение, если адрес терминала из настроек отличается от адреса текущего устройства
                if (!CommonUtils.isEqualSafe(settings.getTerminalAddress(), arcusService.getConfiguration().getDeviceHwAddress())) {
                    //Переключение на другое устройство или подключение при конфигурации без устройства
                    Configuration configuration = new Configuration.Builder()
                            .requestUsbPermissionOnAttach(true)
                            .deviceAddress(settings.getTerminalAddress())
                            .build();
                    arcusService.setConfiguration(configuration);
                }
        }}).start();
     }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        // Disconnects of other components are ignored.
        if (componentName.equals(serviceName))
            cancel();  //Отключаемся от службы
    }

    private void registerListeners() {
        arcusService.setOnTransactionStateListener(this);
        arcusService.setOnConnectionStateListener(this);
        //Прослушиватель событий принтера
        arcusService.setOnPrinterEventListener(receiptBuffer);
    }

    @Override
    public void onConnected(Protocol protocol) {
        showMessage("Терминал подключен");
    }

    @Override
    public void onDisconnected(Protocol protocol) {
        // A terminal drop during an operation ends it as failed.
        resetOperation();
        showMessage("Терминал отключен");
    }

    @Override
    public String formatSlip(Slip slip) {
        // Returns the receipt text saved in onTransactionFinished.
        return slip.getReceiptContent();
    }


    //Запускает транзакцию и ожидает ее результат
    private Transaction executeAndWait(Transaction t) throws IngenicoException {
        runTransaction(t);
        int timeoutSec = 120;
        //Ожидание ответа до 120 секунд
        while (timeoutSec > 0 && lastTransaction == null) {
            try {
                Thread.sleep(TimeUnit.SECONDS.toMillis(1));
                timeoutSec--;
            } catch (InterruptedException ex) {
                throw new IngenicoException("Прерываение работы потока", ex);
            }
        }
        return lastTransaction;
    }

    //Открытие меню кассира
    @SneakyThrows
    public String openCashierMenu() {
        // runTransaction does not set the operation, so it must be set here before the call for
        // callbacks to match it.
        currentOperation = Operation.CASHIER_MENU;
        Transaction transaction = executeAndWait(new Transaction(currentOperation));
        if (transaction == null)
            throw new IngenicoException("Превышено время ожидания ответа");
        else if (transaction.getResponseCode() != ResponseCode.SUCCESS)
            throw new IngenicoException(String.format("Ошибка при открытии меню кассира (%s)", transaction.getResponseCode()));
        // Returns the printer text collected during the menu session.
        return receiptBuffer.getText();
    }

    //Открытие меню администратора
    @SneakyThrows
    public String openAdministrativeMenu() {
        currentOperation = Operation.ADMINISTRATIVE_MENU;
        Transaction transaction = executeAndWait(new Transaction(currentOperation));
        if (transaction == null)
            throw new IngenicoException("Превышено время ожидания ответа");
        else if (transaction.getResponseCode() != ResponseCode.SUCCESS)
            throw new IngenicoException(String.format("Ошибка (%s)", transaction.getResponseCode()));
        return receiptBuffer.getText();
    }

    //Закрытие сессии эквайринга
    public String closeBatch() throws IngenicoException {
        // Same flow as the menu methods, but the checked exception is declared.
        currentOperation = Operation.CLOSE_BATCH;
        Transaction transaction = executeAndWait(new Transaction(currentOperation));
        if (transaction == null)
            throw new IngenicoException("Превышено время ожидания ответа");
        else if (transaction.getResponseCode() != ResponseCode.SUCCESS)
            throw new IngenicoException(String.format("Ошибка (%s)", transaction.getResponseCode()));
        return receiptBuffer.getText();
    }

    //Подключен ли терминал
    private boolean isTerminalReady() {
        // False while the service is unbound or the terminal reports no connection.
        return arcusService != null && arcusService.isTerminalConnected();
    }
}
