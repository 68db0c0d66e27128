/*
 * Drives card payments, refunds, cancellations and reconciliation through a card reader library,
 * reporting results to the listeners inherited from CardPaymentBase. attach activates the reader;
 * the library then calls onDeviceList to pick the configured device and onConnected to hand over
 * the CardReader. Each operation first records operationType, then runWhenConnected waits on a
 * background thread for the reader before sending the request, and onTransactionWithHostCompleted
 * checks the reply against operationType to publish an action, report a finish or abort.
 * operationType and completionData are shared by the caller, the worker thread and the library
 * callbacks.
 */
package com.melrinia.cashdesk.mobile.card_payment.sberbank_bt;

import android.app.Activity;

import com.melrinia.cashdesk.client.bean.CardPayAction;
import com.melrinia.cashdesk.client.bean.CardProviderDtoType;
import com.melrinia.cashdesk.client.bean.Slip;
import com.melrinia.cashdesk.mobile.card_payment.CardPaymentBase;
import com.melrinia.cashdesk.mobile.models.CardPaySystem;
import com.melrinia.cashdesk.mobile.models.SberbankSettings;
import com.melrinia.cashdesk.mobile.util.CommonUtils;
import com.melrinia.cashdesk.mobile.util.Logger2;
import com.melrinia.cashdesk.mobile.util.MoneyUtils;
import com.melrinia.cashdesk.mobile.json.JsonUtils;

import java.lang.ref.SoftReference;
import java.math.BigDecimal;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import ru.fenvavo.cardreaderlib.data.ReversalTransactionComponents;
import ru.fenvavo.cardreaderlib.data.TransactionComponents;
import ru.fenvavo.cardreaderlib.enums.TransactionType;
import ru.fenvavo.cardreaderlib.manager.CardReader;
import ru.fenvavo.cardreaderlib.manager.methods.output.CardReaderResponseExternalHandler;
import ru.fenvavo.cardreaderlib.readers.host.TransactionCompletionData;
import ru.fenvavo.cardreaderlib.readers.host.TransactionTypeHostReader;
import ru.fenvavo.connectionreaders.activate.ManagerStateReader;
import ru.fenvavo.connectionreaders.activate.handler.ConnectionReader;

public class SberbankCardPayment extends CardPaymentBase implements CardReaderResponseExternalHandler, ConnectionReader {

    /**
     * Activates the reader and receives device-list and connection callbacks; created in
     * initReader.
     */
    private ManagerStateReader stateReader;

    /**
     * Set only by onConnected, so it stays null until the reader connects; isReaderConnected
     * relies on that.
     */
    private CardReader cardReader;

    private SberbankSettings settings;

    /**
     * Set by pay and copied onto the slip of a successful reply when not null.
     */
    private BigDecimal amount;

    /**
     * Volatile because library callbacks and the worker thread write it while executeAndAwait
     * polls it on the calling thread; null means no result yet.
     */
    private volatile TransactionCompletionData completionData;

    /**
     * Kind of operation in flight: set before each request, cleared at the end of every completion
     * callback, and null when nothing is pending.
     */
    private TransactionTypeHostReader operationType;

    public SberbankCardPayment(CardPaySystem paySystem) {
        settings = JsonUtils.fromJson(paySystem.getSettings(), SberbankSettings.class);
    }

    @Override
    public CardPaymentBase attach(Activity activity, ActionListener actionListener, MessageListener messageListener, FinishListener finishListener, SlipListener slipListener, ConnectionListener connectionListener, ContinueListener continueListener) {
        initReader(activity);
        return super.attach(activity, actionListener, messageListener, finishListener, slipListener,connectionListener, continueListener);
    }

    public void initReader(Activity activity) {
        // A soft reference lets the base class reach the activity without holding it strongly.
        this.activityRef = new SoftReference<>(activity);
        stateReader = new ManagerStateReader(activity, this);
        stateReader.activateReader(settings.getReaderType());
    }

    @Override
    public void onTransactionWithHostCompleted(TransactionCompletionData transactionCompletionData) {
        completionData = transactionCompletionData;
        showMessage("Операция завершена");

        // Reconciliation results stay in completionData for executeAndAwait to read, so this
        // branch does nothing beyond the operationType reset below.
        if (operationType == TransactionTypeHostReader.RECONCILIATION) {
            // Операции сверки обрабатываем в отдельном методе
        }
        else if (operationType != transactionCompletionData.getTransactionTypeHostReader()) {
            abortPendingOperation();
            showMessage("Выполняемая операция не соответствует действительности");
        }
        else if (transactionCompletionData.getResultCode() != 0) {
            abortPendingOperation();
            showMessage("Ошибка при выполнении транзакции");
        }
        else if (operationType == TransactionTypeHostReader.PAYMENT || operationType == TransactionTypeHostReader.REFUND) {
            CardPayAction action = new CardPayAction();
            action.setProvider(CardProviderDtoType.SBERBANK);
            action.setRefund(operationType == TransactionTypeHostReader.REFUND);
            // An empty receipt marks the slip as already printed on the pin pad.
            action.setSlipPrintedOnPinPad(CommonUtils.isEmpty((Object) transactionCompletionData.getReceipt()));
            action.setTransactionId(transactionCompletionData.getRrn());
            action.setSlip(new Slip());
            // The whole completion data is stored as JSON here; emergencyReverse later parses this
            // text back to read the RRN.
            action.getSlip().setDescription(JsonUtils.toJson(transactionCompletionData));
            action.getSlip().setReceiptContent(transactionCompletionData.getReceipt());
            action.getSlip().setRrn(transactionCompletionData.getRrn());
            if (amount != null) {
                action.getSlip().setAmount(amount.floatValue());
            }
            showMessage("Операция завершена");
            publishAction(action);
        }
        else if (operationType == TransactionTypeHostReader.CANCEL) {
            notifyFinished(true);
        }
        // Cleared on every branch, so a later abort finds nothing pending for this finished
        // operation.
        operationType = null;
    }

    @Override
    public void unsupportedMethod() {
        showMessage("Операция не поддерживается");
        // An unsupported request ends the pending operation the same way a failure does.
        abortPendingOperation();
    }

    @Override
    public void onConnected(CardReader cardReader) {
        showMessage("Терминал подключен");
        this.cardReader = cardReader;
    }

    @Override
    public void onDisconnected(CardReader cardReader) {
        showMessage("Терминал отключен");
    }

    @Override
    public void onConnectedError(CardReader reader) {
        showMessage("Ошибка подключения к терминалу");
    }

    @Override
    public void onDeviceList(List<String> list) {
        // Only the first entry equal to the configured device name is selected; when none matches,
        // only a message is shown.
        for (String sid : list) {
            if (CommonUtils.isEqualSafe(sid, settings.getBluetoothDeviceName())) {
                stateReader.selectReaderFromList(sid);
                return;
            }
        }
        showMessage("Терминал не найден");
    }

    @Override
    public void pay(final BigDecimal amount, String receiptId) {
        // Recorded before the asynchronous request so the completion callback can check the reply
        // type against it.
        operationType = TransactionTypeHostReader.PAYMENT;
        this.amount = amount;
        final TransactionComponents components = new TransactionComponents();
        //тут захардкоржено - 643 - это рубли
        components.setCurrency("643");
        components.setCountryCode("643");
        components.setCurrencyExponent("2");
        // Сумма операции в копейках
        components.setAmount(String.valueOf(MoneyUtils.toMinorUnits(amount)));

        // Уникальный идентификатор операции
        components.setTransactionUnicalId(UUID.randomUUID().toString());
        components.setTransactionType(TransactionType.PAYMENT);
        runWhenConnected(new ReaderAction() {
            @Override
            public void execute() {
                // cardReader is read only here, after the worker thread has seen it connected.
                cardReader.readCard(components, SberbankCardPayment.this);
            }
        });
    }

    @Override
    public void reverse(CardPayAction action) {
        operationType = TransactionTypeHostReader.REFUND;
        final TransactionComponents components = new TransactionComponents();
        components.setCurrency("643");
        components.setCountryCode("643");
        components.setCurrencyExponent("2");
        // The refund amount is rebuilt from the float stored on the slip, and the original RRN
        // below ties the refund to that payment.
        components.setAmount(String.valueOf(MoneyUtils.toMinorUnits(BigDecimal.valueOf(action.getSlip().getAmount()))));
        components.setTransactionUnicalId(UUID.randomUUID().toString());
        components.setTransactionType(TransactionType.REFUND);
        components.setRrn(action.getSlip().getRrn());
        runWhenConnected(new ReaderAction() {
            @Override
            public void execute() {
                cardReader.readCard(components, SberbankCardPayment.this);
            }
        });
    }

    @Override
    public void emergencyReverse(CardPayAction action) {
        operationType = TransactionTypeHostReader.CANCEL;
        // Reuses the slip description JSON written on a successful payment to recover the RRN used
        // as the operation number.
        final TransactionComponents components = JsonUtils.fromJson(action.getSlip().getDescription(), TransactionComponents.class);
        final ReversalTransactionComponents reversal =  new ReversalTransactionComponents();
        reversal.setOperationNumber(components.getRrn());
        runWhenConnected(new ReaderAction() {
            @Override
            public void execute() {
                cardReader.reversalOperation(SberbankCardPayment.this, reversal);
            }
        });
    }

    /**
     * Deferred reader call that the worker thread runs once the reader is connected.
     */
    private interface ReaderAction {
        void execute();
    }

    private void runWhenConnected(final ReaderAction action) {
        // Cleared synchronously, before the thread starts, so a result left by an earlier
        // operation cannot be taken for this one.
        completionData = null;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Up to ten one-second waits for a connection; on the tenth, or on interruption,
                // the pending operation is aborted and the action never runs.
                for (int i = 1; !isReaderConnected(); i++) {
                    showMessage("Подключение к терминалу");
                    try {
                        Thread.sleep(TimeUnit.SECONDS.toMillis(1));
                    } catch (InterruptedException e) {
                        handleConnectionError();
                        Logger2.logError(e);
                        return;
                    }
                    if (i == 10) {
                        handleConnectionError();
                        return;
                    }
                }
                try {
                    // A further five-second pause after connecting before the request is sent.
                    Thread.sleep(TimeUnit.SECONDS.toMillis(5));
                } catch (InterruptedException e) {
                    handleConnectionError();
                    Logger2.logError(e);
                    return;
                }
                action.execute();
            }
        }).start();

    }

    private void handleConnectionError() {
        abortPendingOperation();
        showMessage("Ошибка при подключении к терминалу");
    }

    /**
     * Reports failure according to operationType: PAYMENT and REFUND publish a null action, CANCEL
     * reports an unsuccessful finish, and any other type, such as reconciliation, stores result
     * code -1 so executeAndAwait stops waiting with a failure. Does nothing when no operation is
     * pending and leaves operationType unchanged.
     */
    private void abortPendingOperation() {
        if (operationType == null) {
            return;
        }
        switch (operationType) {
            case PAYMENT:
            case REFUND:
                publishAction(null);
                break;
            case CANCEL:
                notifyFinished(false);
                break;
            default:
                completionData = new TransactionCompletionData.Builder().resultCode(-1).build();
                break;
        }
    }

    @Override
    public void cancel() {
        // Both are null-checked because cancel can run before attach or before the reader
        // connects.
        if (cardReader != null) {
            cardReader.disconnect();
        }
        if (stateReader != null) {
            stateReader.stopReader();
        }
    }

    @Override
    public String formatSlip(Slip slip) {
        // The slip is shown as the receipt text returned by the terminal.
        return slip.getReceiptContent();
    }

    private boolean isReaderConnected() {
        return cardReader != null && cardReader.isConnected();
    }

    // Ожидание результата операции не более 120 секунд
    private TransactionCompletionData executeAndAwait(ReaderAction action) throws SberbankException {
        // Blocks the caller, polling completionData once a second; the 120-second limit includes
        // the up to fifteen seconds runWhenConnected may spend before sending, and a failed
        // connection ends the wait early through the -1 result.
        runWhenConnected(action);
        int timeout = 120;
        try {
            // Only a result from this run ends the loop early, because runWhenConnected cleared
            // completionData before returning.
            while (timeout > 0 && completionData == null) {
                Thread.sleep(TimeUnit.SECONDS.toMillis(1));
                timeout--;
            }
        }
        catch (InterruptedException ex) {
            throw new SberbankException("Прерывание работы потока", ex);
        }
        return completionData;
    }

    /**
     * Runs a reconciliation synchronously and returns its receipt text, blocking for up to 120
     * seconds; throws on timeout, on a nonzero result code or on interruption.
     */
    public String reconcile2() throws SberbankException {
        // Set first so the completion callback leaves the result in completionData instead of
        // publishing an action.
        operationType = TransactionTypeHostReader.RECONCILIATION;
        TransactionCompletionData data = executeAndAwait(new ReaderAction() {
            @Override
            public void execute() {
                cardReader.reconciliation(SberbankCardPayment.this);
            }
        });
        if (data == null || data.getResultCode() != 0) {
            throw new SberbankException("Ошибка при выполнении транзакции");
        }
        return data.getReceipt();
    }
}
