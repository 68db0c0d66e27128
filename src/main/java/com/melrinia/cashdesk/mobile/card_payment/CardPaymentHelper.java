/*
 * Drives card payments, refunds and reconciliations through an acquiring app reached as an Android
 * bound service over AIDL. attach binds the service, and the connection callback stores the client
 * interface and registers a callback listener. Each start method first waits up to five seconds
 * for that client before calling it. Results come back only through the listener: onPrintCheck
 * prints the slip on the cash register, while the completion and error callbacks stop the response
 * timeout, bring the activity back to the front and publish an action or null. Per-operation state
 * (amount, refund and cancel flags, slip text, print result) lives in fields that the start
 * methods reset and the callbacks read.
 */
package com.melrinia.cashdesk.mobile.card_payment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.melrinia.cashdesk.client.bean.CardPayAction;
import com.melrinia.cashdesk.client.bean.CardProviderDtoType;
import com.melrinia.cashdesk.client.bean.Slip;
import com.melrinia.cashdesk.mobile.preference.PreferenceStore;
import com.melrinia.cashdesk.mobile.preference.StringPref;
import com.melrinia.cashdesk.mobile.util.Logger2;
import com.melrinia.cashdesk.mobile.util.MoneyUtils;
import com.melrinia.cashdesk.mobile.views.tasks.KkmTask;
import com.melrinia.cashdesk.mobile.views.tasks.KktParamsTask;

import java.math.BigDecimal;
import java.util.Timer;
import java.util.TimerTask;

import ru.sberbank.uposdroidclient.UposClientAidlInterface;
import ru.sberbank.uposdroidclient.UposClientCallbackListener;

public class CardPaymentHelper extends CardPaymentBase {

    private ServiceConnection serviceConnection;
    /**
     * Written by the service-connection callback and read by the start methods' wait loop, hence
     * volatile; it is null until connected and again after a disconnect.
     */
    private volatile UposClientAidlInterface uposClient;
    private UposClientCallbackListener callbackListener;

    /**
     * Set only by emergencyReverse; when true, the next completion or error also calls
     * notifyFinished and resets the flag.
     */
    private boolean cancel;
    private BigDecimal amount;
    private boolean refund;
    /**
     * Slip text kept from onPrintCheck until onTransactionCompleted copies it into the published
     * Slip.
     */
    private String receiptContent;
    private boolean slipPrinted;

    /**
     * Pending response timeout; at most one is kept, because startTimeout cancels any previous
     * one.
     */
    private Timer timeoutTimer;

    private void registerCallbackListener() {
        try {
            // These callbacks come from the acquiring service, so they share the fields above with
            // the start methods.
            callbackListener = new UposClientCallbackListener.Stub() {
                @Override
                public void onPrintCheck(String data, int copyNumber) {
                    try {
                        receiptContent = data;
                        String header = null;
                        // a long first line is passed to the print task separately from the rest of the slip
                        if (receiptContent.indexOf("\n") > 100) {
                            receiptContent = receiptContent.substring(receiptContent.indexOf("\n"));
                            header = data.substring(0, data.indexOf("\n"));
                        }

                        KkmTask.TaskResult result = new KktParamsTask(receiptContent, header).connectAndExecute();
                        // Any copy count above 1 leads to exactly one more print after waiting
                        // SLIP_RECEIPT_WAITING_TIME seconds, so copyNumber 3 still gives two
                        // prints; slipPrinted takes the last print's result.
                        if (copyNumber > 1) {
                            Thread.sleep(Integer.valueOf(PreferenceStore.getString(StringPref.SLIP_RECEIPT_WAITING_TIME)) * 1000);
                            result = new KktParamsTask(receiptContent, header).connectAndExecute();
                        }
                        slipPrinted = ((KktParamsTask.KktParamsResult) result.getValue()).getValue();
                        uposClient.printCompleted(slipPrinted);

                    } catch (Exception e) {
                        // Any failure, including a non-numeric waiting-time preference, stops the
                        // response timeout and reports the slip to the service as not printed.
                        Logger2.logError(e);
                        cancelTimeout();
                        slipPrinted = false;
                        try {
                            uposClient.printCompleted(false);
                        } catch (RemoteException e2) {
                            e2.printStackTrace();
                        }
                        showMessage(e.getMessage());
                    }
                }

                @Override
                public void onTransactionCompleted(String transactionId) {
                    // The timeout is stopped first so it cannot fire after the result is known.
                    cancelTimeout();
                    restartApp();
                    CardPayAction action = new CardPayAction();
                    action.setProvider(CardProviderDtoType.SBERBANK);
                    action.setRefund(refund);
                    action.setTransactionId(transactionId);
                    Slip slip = new Slip();
                    slip.setReceiptContent(receiptContent);
                    // Cleared so the next operation cannot reuse this slip text.
                    receiptContent = null;
                    action.setSlip(slip);
                    action.setSlipPrintedOnPinPad(slipPrinted);
                    if (amount != null) {
                        // The slip amount is a float copy of amount and is filled only when amount
                        // is non-null.
                        action.getSlip().setAmount(amount.floatValue());
                    }
                    showMessage("Операция завершена");
                    publishAction(action);
                    if (cancel) {
                        cancel = false;
                        notifyFinished(true);
                    }
                }

                @Override
                public void onReconciliationCompleted() {
                    cancelTimeout();
                    restartApp();
                    showSlip(null);
                }

                @Override
                public void onTransactionError(int errorCode, String errorMessage) {
                    cancelTimeout();
                    restartApp();
                    showMessage("Ошибка " + errorCode + ": " + errorMessage);
                    if (cancel) {
                        cancel = false;
                        notifyFinished(false);
                    }
                    publishAction(null);
                }
            };
            uposClient.registerUposClientCallbackListener(callbackListener);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public CardPaymentBase attach(Activity activity, ActionListener actionListener, MessageListener messageListener, FinishListener finishListener, SlipListener slipListener, ConnectionListener connectionListener, ContinueListener continueListener) {
        // Binding starts before the base class stores the listeners; the connection arrives later,
        // which is why the start methods wait for uposClient.
        bindUposService(activity);
        return super.attach(activity, actionListener, messageListener, finishListener, slipListener, connectionListener, continueListener);
    }

    @Override
    public CardPaymentBase attachSlipListener(Activity activity, SlipListener slipListener) {
        // Binds the service with only a slip listener; all other listeners are passed as null.
        attach(activity, null, null, null, slipListener, null, null);
        return this;
    }

    private void bindUposService(Activity activity) {
        // The service is addressed by explicit component, and BIND_AUTO_CREATE creates it if it is
        // not running.
        serviceConnection = new UposServiceConnection();
        Intent intent = new Intent("ru.sberbank.uposdroidclient.UposClientAidlInterface");
        final ComponentName componentName = new ComponentName("ru.sberbank.uposdroidclient", "ru.sberbank.uposdroidclient.aidl.UposClientAidlService");
        intent.setComponent(componentName);
        activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private boolean waitForService() {
        // Polls uposClient every 50 ms for up to 5000 ms, about 100 checks; on timeout it stops
        // the response timer, shows a message and publishes a null action, and the caller then
        // returns without starting anything.
        final long timeout = 5000;
        long start = System.currentTimeMillis();
        while (System.currentTimeMillis() < start + timeout) {
            if (uposClient != null) {
                return true;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        cancelTimeout();
        showMessage("Таймаут подключения к приложению эквайринга");
        publishAction(null);
        return false;
    }

    private void restartApp() {
        // Reopens the activity held in activityRef with FLAG_ACTIVITY_REORDER_TO_FRONT, so its
        // existing instance comes back to the front after the acquiring app had the screen.
        Intent intent = new Intent(activityRef.get(), activityRef.get().getClass());
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activityRef.get().startActivity(intent);
    }

    @Override
    public void pay(BigDecimal amount, String receiptId) {
        // The timer starts before the wait, so the 5.5-minute limit also covers the wait for the
        // service.
        startTimeout();
        try {
            if (!waitForService()) {
                return;
            }
            receiptContent = null;
            slipPrinted = false;
            this.amount = amount;
            refund = false;
            cancel = false;
            // The amount is sent as a decimal string of minor units from MoneyUtils.toMinorUnits;
            // a RemoteException is rethrown unchecked.
            uposClient.startPayment(Long.toString(MoneyUtils.toMinorUnits(amount)), "643", false);
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void reverse(CardPayAction action) {
        startTimeout();
        try {
            if (!waitForService()) {
                return;
            }
            receiptContent = null;
            slipPrinted = false;
            refund = true;
            // The stored float becomes an exact binary BigDecimal (10.1f gives
            // 10.099999904632568359375) before MoneyUtils.toMinorUnits converts it to minor units.
            String amount = Long.toString(MoneyUtils.toMinorUnits(new BigDecimal(action.getSlip().getAmount())));
            // The original transaction id ties the refund to the payment being returned.
            uposClient.startRefund(amount, "643", false, action.getTransactionId());
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void emergencyReverse(CardPayAction action) {
        // The flag must be set before reverse so that the refund's completion or error reaches
        // notifyFinished.
        cancel = true;
        reverse(action);
    }

    @Override
    public void reconcile() {
        startTimeout();
        try {
            if (!waitForService()) {
                return;
            }
            receiptContent = null;
            slipPrinted = false;
            uposClient.startReconciliation(false);
        } catch (RemoteException e) {
            // Unlike pay and reverse, a RemoteException here is shown as a message instead of
            // being thrown.
            e.printStackTrace();
            cancelTimeout();
            showMessage(e.getMessage());
        }
    }

    @Override
    public String formatSlip(Slip slip) {
        // Three newlines follow the slip text; a slip with no content gives an empty string.
        return slip.getReceiptContent() != null ? new StringBuilder(slip.getReceiptContent()).append("\n").append("\n").append("\n").toString()
                : "";
    }

    @Override
    public void cancel() {
        try {
            // Stops the timer, unregisters the listener if connected and unbinds; any exception,
            // such as unbinding a service that is not bound, is only printed.
            cancelTimeout();
            if (uposClient != null) {
                uposClient.unregisterUposClientCallbackListener(callbackListener);
            }
            activityRef.get().unbindService(serviceConnection);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startTimeout() {
        cancelTimeout();
        // Fires after 5 * 60 * 1000 + 30 * 1000 = 330000 ms, five and a half minutes; it then
        // publishes null, shows a timeout message and brings the activity back.
        timeoutTimer = new Timer();
        timeoutTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                publishAction(null);
                showMessage("Таймаут ожидания ответа от банковского приложения");
                restartApp();
            }
        }, 5 * 60 * 1000 + 30 * 1000);
    }

    private void cancelTimeout() {
        // Does nothing when no timer is pending; otherwise it cancels the timer and drops the
        // reference.
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer.purge();
            timeoutTimer = null;
        }
    }

    /**
     * Bridges the bind callbacks to uposClient: on connect it wraps the binder and registers the
     * callback listener; on disconnect it clears the client, so later waits time out, and
     * publishes a null action.
     */
    private class UposServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            uposClient = UposClientAidlInterface.Stub.asInterface(iBinder);
            registerCallbackListener();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            uposClient = null;
            publishAction(null);
        }
    }
}
