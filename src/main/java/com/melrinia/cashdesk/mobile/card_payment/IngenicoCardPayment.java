/*
 * Runs card purchases, refunds and batch closing (reconciliation) through three services bound in
 * an external acquiring app, and reports outcomes through the base class's publishAction,
 * showMessage and notifyFinished callbacks. attach starts the binds, which complete
 * asynchronously. pay, reverse and reconcile each start a 5.5-minute operation timer, poll until
 * the needed binder is connected, then send a request. The outcome arrives later on a registered
 * listener stub, not as a return value, so the amount and refunding fields carry the request's
 * state to that listener. cancel stops the timer, unregisters the result listener and drops all
 * three bindings.
 */
package com.melrinia.cashdesk.mobile.card_payment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.melrinia.cashdesk.client.bean.CardPayAction;
import com.melrinia.cashdesk.client.bean.CardProviderDtoType;
import com.melrinia.cashdesk.client.bean.Slip;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.util.SnackbarUtils;
import com.alnolix.service.batch.BatchCloseRequest;
import com.alnolix.service.batch.BatchCloseResult;
import com.alnolix.service.batch.BatchService;
import com.alnolix.service.batch.OnBatchCloseResultListener;
import com.alnolix.service.payment.OnTransactionResultListener;
import com.alnolix.service.payment.PaymentData;
import com.alnolix.service.payment.PaymentService;
import com.alnolix.service.payment.TidInfo;
import com.alnolix.service.payment.TransactionActionRequest;
import com.alnolix.service.payment.TransactionRequest;
import com.alnolix.service.transactions.TransactionLogService;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Currency;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.greenrobot.eventbus.util.AsyncExecutor;

public class IngenicoCardPayment extends CardPaymentBase {
    private ServiceConnection paymentServiceConnection;
    private ServiceConnection transactionLogServiceConnection;
    private ServiceConnection batchServiceConnection;
    /**
     * Created once in bindServices and registered by the connection callbacks; the same instance
     * is kept so cancel can unregister it.
     */
    private OnTransactionResultListener.Stub transactionResultListener;
    private OnBatchCloseResultListener.Stub batchCloseResultListener;
    /**
     * volatile because the connection callback writes it while the await loop may read it on
     * another thread; null until connected and again after a disconnect.
     */
    private volatile PaymentService paymentService;
    private TransactionLogService transactionLogService;
    private volatile BatchService batchService;
    private Timer timeoutTimer;
    /**
     * Amount of the pending operation, read by PaymentResultListener to fill the slip; stays null
     * until the first pay or reverse.
     */
    private BigDecimal amount;
    /**
     * True while the pending operation is a refund; copied into the CardPayAction built from the
     * result.
     */
    private boolean refunding;

    /**
     * Binding only starts here; the service fields stay null until the connection callbacks run,
     * which is why every operation first waits for its binder.
     */
    @Override
    public CardPaymentBase attach(Activity activityRef,
                                  ActionListener onAction, MessageListener onMessage,
                                  FinishListener onFinish, SlipListener onSlip,
                                  ConnectionListener onConn, ContinueListener onContinue) {
        bindServices(activityRef);
        return super.attach(activityRef, onAction, onMessage, onFinish, onSlip, onConn, onContinue);
    }

    @Override
    public CardPaymentBase attach(Activity activityRef) {
        return attach(activityRef, null, null, null, null, null, null);
    }

    /**
     * Issues three independent binds to the same external package, selected by action name, and
     * each ServiceConnection fills its own field.
     */
    private void bindServices(Activity activityRef) {
        //Реализация сервиса в приложении банка
        paymentServiceConnection = new PaymentServiceConnection();
        Intent serviceIntent = new Intent();
        serviceIntent.setAction("com.alnolix.service.payment.PAYMENT_SERVICE");
        serviceIntent.setPackage("com.alnolix.aecr");
        activityRef.bindService(serviceIntent, paymentServiceConnection, Context.BIND_AUTO_CREATE);

        //Подключение к сервису транзакций
        transactionLogServiceConnection = new TransactionLogServiceConnection();
        serviceIntent = new Intent();
        serviceIntent.setAction("com.alnolix.service.transactions.TRANSACTION_LOG_SERVICE");
        serviceIntent.setPackage("com.alnolix.aecr");
        activityRef.bindService(serviceIntent, transactionLogServiceConnection, Context.BIND_AUTO_CREATE);

        //Подключение к сервису сверки итогов
        batchServiceConnection = new BatchServiceConnection();
        serviceIntent = new Intent();
        serviceIntent.setAction("com.alnolix.service.batch.BATCH_SERVICE");
        serviceIntent.setPackage("com.alnolix.aecr");
        activityRef.bindService(serviceIntent, batchServiceConnection, Context.BIND_AUTO_CREATE);

        transactionResultListener = new PaymentResultListener();
        batchCloseResultListener = new BatchCloseListener();
    }

    /**
     * Polls every 50 ms for up to 5 s and blocks the calling thread meanwhile; if the binder
     * appears after 120 ms, the fourth check (at about 150 ms) returns true. An interrupt is
     * printed and polling continues until the deadline.
     */
    private boolean awaitPaymentService() {
        long timeout = System.currentTimeMillis() + 5_000L;
        while (System.currentTimeMillis() < timeout) {
            if (paymentService != null) {
                return true;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // On timeout the operation timer is stopped and a null action is published so the caller
        // sees a failure; returning false makes the caller abort.
        cancelTimeoutTimer();
        showMessage("Таймаут подключения к приложению эквайринга");
        publishAction(null);
        return false;
    }

    /**
     * Same wait as awaitPaymentService, but for the batch binder that reconcile needs.
     */
    private boolean awaitBatchService() {
        long timeout = System.currentTimeMillis() + 5_000L;
        while (System.currentTimeMillis() < timeout) {
            if (batchService != null) {
                return true;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        cancelTimeoutTimer();
        showMessage("Таймаут подключения к приложению эквайринга");
        publishAction(null);
        return false;
    }

    @Override
    public void pay(BigDecimal amount, String receiptId) {
        // Started before the wait, so the 5.5-minute limit also covers the time spent binding.
        startTimeoutTimer();
        try {
            if (!awaitPaymentService()) return;
            if (ContextCompat.checkSelfPermission(activityRef.get(),
                    "com.alnolix.payment.permission.MAKE_PAYMENT") != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activityRef.get(),
                        new String[]{"com.alnolix.payment.permission.MAKE_PAYMENT"}, 1);
            }
            // Stored before the request is sent, because PaymentResultListener reads these fields
            // when the result comes back.
            this.amount = amount;
            refunding = false;

            List<TidInfo> tidList = paymentService.getTids();
            TransactionRequest transactionRequest = new TransactionRequest();
            transactionRequest.setAction("com.alnolix.payment.PURCHASE");
            transactionRequest.setAmount(amount);
            // Always uses the first terminal id; an empty list throws IndexOutOfBoundsException.
            transactionRequest.setTid(tidList.get(0).getTid());
            transactionRequest.setCurrency(Currency.getInstance("RUB"));
            // Returns before the payment finishes; the timer keeps running until onComplete
            // cancels it or it fires.
            paymentService.pay(transactionRequest);
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void reverse(CardPayAction action) {
        startTimeoutTimer();
        if (!awaitPaymentService()) return;
        refunding = true;

        try {
            // Going through String.valueOf keeps the float's printed decimal: 12.3f becomes 12.3
            // instead of the long binary expansion that new BigDecimal(12.3f) would give.
            amount = new BigDecimal(String.valueOf(action.getSlip().getAmount()));
            List<TidInfo> tidList = paymentService.getTids();
            TransactionActionRequest transactionRequest = new TransactionActionRequest();
            transactionRequest.setAction("com.alnolix.payment.REFUND");
            transactionRequest.setAmount(amount);
            transactionRequest.setTid(tidList.get(0).getTid());
            transactionRequest.setCurrency(Currency.getInstance("RUB"));
            // The id has the "reference/uuid" form that PaymentResultListener builds; without a
            // slash txId[1] throws, and a malformed second part makes UUID.fromString throw
            // IllegalArgumentException.
            String[] txId = action.getTransactionId().split("/");
            transactionRequest.getExtras().putString("rrn", txId[0]);
            transactionRequest.setUuid(UUID.fromString(txId[1]));
            // The refund outcome arrives on the same result listener, where refunding=true marks
            // the action as a refund.
            paymentService.update(transactionRequest); // Возврат
        } catch (RemoteException e) {
            // A remote failure here is reported to the caller: the timer stops, a message is shown
            // and a null action is published.
            cancelTimeoutTimer();
            showMessage("Ошибка связи с приложением эквайринга");
            publishAction(null);
        }
    }

    @Override
    public void emergencyReverse(CardPayAction action) {
        BigDecimal amount = BigDecimal.valueOf(action.getSlip().getAmount());
        reverse(action);
    }

    @Override
    public void reconcile() {
        // Runs on the app's background executor because awaitBatchService sleeps while it polls.
        App.executeAsync(new AsyncExecutor.RunnableEx() {
            @Override
            public void run() {
                startTimeoutTimer();
                if (!awaitBatchService()) return;
                try {
                    List<TidInfo> tidList = paymentService.getTids();
                    BatchCloseRequest batchCloseRequest = new BatchCloseRequest();
                    // The batch is closed for the first terminal id and a single batch type; the
                    // outcome goes to BatchCloseListener.
                    batchCloseRequest.setTid(tidList.get(0).getTid());
                    batchCloseRequest.setTypes(Collections.singleton("com.alnolix.payment.batch.type.BATCH"));
                    batchService.closeBatch(batchCloseRequest);
                } catch (RemoteException e) {
                    cancelTimeoutTimer();
                    // A failed call only shows a snackbar here; no action is published.
                    SnackbarUtils.showSnackbar(activityRef.get(), "Ошибка связи с приложением эквайринга");
                }
            }
        });
    }

    @Override
    public void cancel() {
        try {
            cancelTimeoutTimer();
            if (paymentService != null) {
                paymentService.removeOnTransactionResultListener(transactionResultListener);
            }
            activityRef.get().unbindService(paymentServiceConnection);
            activityRef.get().unbindService(transactionLogServiceConnection);
            activityRef.get().unbindService(batchServiceConnection);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any earlier timer is dropped first, so at most one timeout is pending. After 330,000 ms the
     * task runs on the Timer's own thread, publishes null and shows the timeout message.
     */
    private void startTimeoutTimer() {
        // стартуем таймер контроля таймаута операции
        cancelTimeoutTimer();
        timeoutTimer = new Timer();
        timeoutTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                publishAction(null);
                showMessage("Таймаут ожидания ответа от банковского приложения");
            }
        }, 330_000L); // 5.5 минут
    }

    /**
     * cancel ends the timer thread and its task; nulling the field lets the next start create a
     * fresh Timer. It does nothing when no timer exists.
     */
    private void cancelTimeoutTimer() {
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer.purge();
            timeoutTimer = null;
        }
    }

    @Override
    public String formatSlip(Slip slip) {
        return "";
    }

    /**
     * Turns the binder into the service proxy and registers the result listener on it; a
     * registration failure is ignored, and the proxy is still stored.
     */
    private class PaymentServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            paymentService = PaymentService.Stub.asInterface(service);
            try {
                paymentService.addOnTransactionResultListener(transactionResultListener);
            } catch (Exception e) {
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the field makes later operations wait for a reconnect again.
            paymentService = null;
        }
    }

    /**
     * Tracks the transaction log binder in transactionLogService.
     */
    private class TransactionLogServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            transactionLogService = TransactionLogService.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            transactionLogService = null;
        }
    }

    /**
     * Stores the batch proxy and registers batchCloseResultListener on it; a registration failure
     * is ignored.
     */
    private class BatchServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            batchService = BatchService.Stub.asInterface(service);
            try {
                batchService.addBatchCloseListener(batchCloseResultListener);
            } catch (Exception e) {
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            batchService = null;
        }
    }

    /**
     * Runs on a binder thread. Code 0 cancels the timer and publishes the action. Codes -1, 500
     * and 501 call notifyFinished(true). Code 401 is ignored without a message, and any other code
     * shows it. For every non-zero code the timer keeps running, so after 5.5 minutes the timeout
     * publishes null.
     */
    private class PaymentResultListener extends OnTransactionResultListener.Stub {
        @Override
        public void onComplete(int result, PaymentData transactionResult) {
            if (result == 0) {
                cancelTimeoutTimer();
                // оповещаем, что операция завершена
                CardPayAction action = new CardPayAction();
                action.setProvider(CardProviderDtoType.INGENICO);
                action.setRefund(refunding);
                // This "reference/uuid" string is what reverse later splits, for example reference
                // 000123 becomes "000123/" followed by the UUID.
                action.setTransactionId(transactionResult.getTransactionReference() + "/" + transactionResult.getUuid());
                action.setSlipPrintedOnPinPad(true);
                action.setSlip(new Slip());
                // amount is null if no operation has set it; floatValue may round values with many
                // digits.
                if (amount != null) {
                    action.getSlip().setAmount(amount.floatValue());
                }
                showMessage("Операция завершена");
                publishAction(action);
            } else if (result == -1 || result == 500 || result == 501) {
                notifyFinished(true);
            } else if (result == 401) {
                // для кода 401 сообщение не показываем
            } else {
                showMessage("Ошибка оплаты: " + result);
            }
        }
    }

    private class BatchCloseListener extends OnBatchCloseResultListener.Stub {
        @Override
        public void onCompleted(int result, List<BatchCloseResult> transactionResult) {
            // Only -1 is treated as success here; other codes leave the timer running until its
            // timeout fires.
            if (result == -1) {
                cancelTimeoutTimer();
                SnackbarUtils.showSnackbar(activityRef.get(),
                        "Сверка итогов успешно завершена");
            }
        }
    }
}
