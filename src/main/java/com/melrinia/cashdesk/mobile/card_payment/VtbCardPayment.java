/*
 * Runs card purchases, refunds, aborts and reconciliation through a single bound external payment
 * service whose calls return result maps synchronously. A broadcast receiver relays operation
 * status text to showMessage. pay and reverse start a 5.5-minute timer, wait up to 10 s for the
 * binder, call the service on the calling thread, then cancel the timer. They either publish a
 * CardPayAction built from the map, or pass the slip text to SetKktIdsTask and publish null.
 * reconcile and emergencyReverse run on the app's background executor, and cancel stops the timer,
 * requests an abort and unregisters and unbinds.
 */
package com.melrinia.cashdesk.mobile.card_payment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.melrinia.cashdesk.client.bean.CardPayAction;
import com.melrinia.cashdesk.client.bean.CardProviderDtoType;
import com.melrinia.cashdesk.client.bean.Slip;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.util.CommonUtils;
import com.melrinia.cashdesk.mobile.util.SnackbarUtils;
import com.melrinia.cashdesk.mobile.views.tasks.SetKktIdsTask;
import com.payment.ipc.vtb.VtbPaymentService;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.util.AsyncExecutor;

public class VtbCardPayment extends CardPaymentBase {
    /**
     * Registered in registerAndBind; unregistered by cancel and also by onServiceDisconnected.
     */
    private BroadcastReceiver statusReceiver;
    private ServiceConnection serviceConnection;
    /**
     * volatile because the connection callback writes it while awaitConnection polls it.
     */
    private volatile VtbPaymentService paymentService;
    private Timer timeoutTimer;
    /**
     * Set before each purchase or refund call and read by buildAction.
     */
    private boolean refunding;

    @Override
    public CardPaymentBase attach(Activity activityRef,
                                  ActionListener onAction, MessageListener onMessage,
                                  FinishListener onFinish, SlipListener onSlip,
                                  ConnectionListener onConn, ContinueListener onContinue) {
        // The receiver and the bind are set up before the base class stores the listeners; the
        // binder stays null until the connection callback runs.
        registerAndBind(activityRef);
        return super.attach(activityRef, onAction, onMessage, onFinish, onSlip, onConn, onContinue);
    }

    @Override
    public CardPaymentBase attach(Activity activityRef) {
        return attach(activityRef, null, null, null, null, null, null);
    }

    private void registerAndBind(Activity activityRef) {
        // для получения сообщений об операции от сервиса
        statusReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Shows the status text carried in the broadcast; if the extra is missing,
                // showMessage receives null.
                showMessage(intent.getStringExtra("operation_status"));
            }
        };
        IntentFilter intentFilter = new IntentFilter("com.dataphone.paylibservice.vtb.action.OPERATION_STATUS_CHANGED");
        activityRef.registerReceiver(statusReceiver, intentFilter);

        serviceConnection = new VtbServiceConnection();

        //Реализация сервиса в приложении банка
        Intent serviceIntent = new Intent();
        serviceIntent.setAction("com.dataphone.paylibservice.aidl.vtb.IPaymentService");
        serviceIntent.setPackage("com.dataphone.paylibservice.vtb");
        activityRef.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Polls every 50 ms for up to 10 s, about 200 checks. On timeout it stops the timer, shows an
     * error and publishes null, and its false result makes the caller abort.
     */
    private boolean awaitConnection() {
        long timeout = System.currentTimeMillis() + 10_000L;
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
        cancelTimeoutTimer();
        showMessage("Таймаут подключения к приложению эквайринга");
        publishAction(null);
        return false;
    }

    @Override
    public void pay(BigDecimal amount, String receiptId) {
        startTimeoutTimer();
        if (!awaitConnection()) return;
        refunding = false;
        try {
            // Blocks until the service returns its map. The amount goes over as a double and every
            // optional argument is null.
            Map<String, String> result = paymentService.purchase(amount.doubleValue(),
                    null, null, null, null, null, null, null, null, null);
            cancelTimeoutTimer();
            String resultCode = result.get("result_code");
            // Only the code "000" counts as success; a missing or any other code takes the failure
            // path.
            if (resultCode != null && resultCode.equals("000")) {
                publishAction(buildAction(result, amount.floatValue()));
            } else {
                // Slip text is forwarded even on failure. The message joins code and description,
                // for example code "X1" and description "D" show "X1 D", or shows only the
                // description when no code is present.
                printSlip(result);
                // здесь показываем ошибку
                showMessage(resultCode != null
                        ? resultCode + " " + result.get("error_description")
                        : result.get("error_description"));
                publishAction(null);
            }
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void reverse(CardPayAction action) {
        startTimeoutTimer();
        if (!awaitConnection()) return;
        refunding = true;

        try {
            // The id has the "reference/transaction" form that buildAction builds; without a slash
            // txId[1] throws.
            String[] txId = action.getTransactionId().split("/");
            Map<String, String> result = paymentService.refund(txId[0], txId[1], null);
            cancelTimeoutTimer();
            String resultCode = result.get("result_code");
            if (resultCode != null && resultCode.equals("000")) {
                // The result map carries no amount, so the new action reuses the original slip's
                // amount.
                publishAction(buildAction(result, action.getSlip().getAmount()));
            } else {
                printSlip(result);
                // здесь показываем ошибку
                showMessage(resultCode != null
                        ? resultCode + " " + result.get("error_description")
                        : result.get("error_description"));
                publishAction(null);
            }
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Concatenates slip_1 through slip_5 in order, skipping missing keys and adding no separator.
     * Non-blank text is split into lines and passed to SetKktIdsTask to run asynchronously.
     */
    private void printSlip(Map<String, String> result) {
        StringBuilder sb = new StringBuilder();
        for (int i = 1; i < 6; i++) {
            String slip = result.get("slip_" + i);
            if (slip != null) {
                sb.append(slip);
            }
        }
        String receipt = sb.toString();
        if (!CommonUtils.isNullOrBlank(receipt)) {
            new SetKktIdsTask(Arrays.asList(receipt.split("\n"))).executeAsync();
        }
    }

    /**
     * Builds the same concatenated slip text into the Slip. The transaction id joins
     * reference_number and transaction_number with "/", and a missing key appears as "null". Also
     * shows the completion message, so each call has that visible side effect.
     */
    private CardPayAction buildAction(Map<String, String> result, float amount) {
        // оповещаем, что операция завершена
        Slip slip = new Slip();
        slip.setAmount(amount);
        StringBuilder sb = new StringBuilder();
        for (int i = 1; i < 6; i++) {
            String slipPart = result.get("slip_" + i);
            if (slipPart != null) {
                sb.append(slipPart);
            }
        }
        slip.setReceiptContent(sb.toString());
        CardPayAction action = new CardPayAction();
        action.setSlip(slip);
        action.setProvider(CardProviderDtoType.DATAPHONE);
        action.setRefund(refunding);
        action.setTransactionId(result.get("reference_number") + "/" + result.get("transaction_number"));
        showMessage("Операция завершена");
        return action;
    }

    @Override
    public void emergencyReverse(CardPayAction action) {
        App.executeAsync(new AsyncExecutor.RunnableEx() {
            @Override
            public void run() throws RemoteException {
                paymentService.abortOperation();
                notifyFinished(true);
            }
        });
    }

    @Override
    public void reconcile() {
        // Runs in the background because awaitConnection sleeps and the reconciliation calls
        // block. No operation timer is used.
        App.executeAsync(new AsyncExecutor.RunnableEx() {
            @Override
            public void run() throws RemoteException {
                if (!awaitConnection()) return;
                paymentService.beginReconciliation();
                Map<String, String> result = paymentService.reconcile();
                // Success is decided only by whether error_description is absent, not by a result
                // code.
                if (result.get("error_description") != null) {
                    SnackbarUtils.showSnackbar(activityRef.get(), result.get("error_description"));
                } else {
                    SnackbarUtils.showSnackbar(activityRef.get(),
                            "Сверка итогов успешно завершена");
                }
            }
        });
    }

    @Override
    public void cancel() {
        try {
            cancelTimeoutTimer();
            App.executeAsync(new AsyncExecutor.RunnableEx() {
                @Override
                public void run() throws RemoteException {
                    if (paymentService != null) {
                        paymentService.abortOperation();
                    }
                }
            });
            activityRef.get().unregisterReceiver(statusReceiver);
            activityRef.get().unbindService(serviceConnection);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any earlier timer is dropped first; after 330,000 ms the task runs on the Timer thread,
     * publishes null and shows the timeout message.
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
     * Ends the timer thread and clears the field; it does nothing when no timer exists.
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
        return null;
    }

    private class VtbServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Stores the proxy that awaitConnection waits for.
            paymentService = VtbPaymentService.VtbPaymentServiceStub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clears the proxy so later calls wait again, publishes null so the caller sees the
            // operation fail, and unregisters the status receiver.
            paymentService = null;
            publishAction(null);
            activityRef.get().unregisterReceiver(statusReceiver);
        }
    }
}
