/*
 * Runs card payments, refund lookups, status checks and reconciliation through a bound remote
 * payment service, and reports progress to the listeners inherited from CardPaymentBase. attach
 * binds the service and registers a broadcast receiver whose status strings go to showMessage. The
 * ServiceConnection callback fills the volatile paymentService field that waitForService polls.
 * Payment and refund operations start a 330-second watchdog timer, wait up to 10 seconds for the
 * binding, call the service synchronously, cancel the timer and report through publishAction or
 * notifyFinished. cancel resets the service in the background, then unbinds and unregisters the
 * receiver registered in attach.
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
import com.melrinia.cashdesk.mobile.logging.ServerLog;
import com.melrinia.cashdesk.mobile.util.SnackbarUtils;
import com.payment.ipc.PaymentService2;

import java.math.BigDecimal;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.util.AsyncExecutor;

@SuppressWarnings("ALL")
public class DataphoneCardPayment2 extends CardPaymentBase {

    /**
     * Written by the connection callbacks and read by waitForService, which in reconcile and
     * emergencyReverse runs on a background executor; volatile lets the polling loop see the new
     * value.
     */
    private volatile PaymentService2 paymentService;
    private Timer timeoutTimer;
    private BroadcastReceiver statusReceiver;
    private ServiceConnection serviceConnection;
    /**
     * Set before each remote call and copied into the action by buildReceiptAction, so pay yields
     * false and reverse yields true.
     */
    private boolean refund;

    @Override
    public CardPaymentBase attach(Activity activity, ActionListener actionListener, MessageListener messageListener,
                                  FinishListener finishListener, SlipListener slipListener, ConnectionListener
                                          connectionListener, ContinueListener continueListener) {
        // Binding starts before super.attach but completes later on the connection callback, which
        // is why every operation polls with waitForService instead of assuming the service is
        // ready.
        bindPaymentService(activity);
        return super.attach(activity, actionListener, messageListener, finishListener, slipListener, connectionListener,
                continueListener);
    }

    @Override
    public CardPaymentBase attach(Activity activity) {
        // Passes null for all six listeners.
        return attach(activity, null, null, null, null, null, null);
    }

    @SuppressWarnings("unchecked")
    private void bindPaymentService(Activity activity) {
        statusReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Each status broadcast's operation_status extra is forwarded as a user message; a
                // broadcast without that extra passes null.
                showMessage(intent.getStringExtra("operation_status"));
            }
        };
        IntentFilter filt = new IntentFilter("com.dataphone.paylibservice.gpb.action.OPERATION_STATUS_CHANGED");
        activity.registerReceiver(statusReceiver, filt);

        serviceConnection = new PaymentServiceConnection();

        Intent intent = new Intent();
        intent.setAction("com.dataphone.paylibservice.aidl.gpb.IPaymentService");
        intent.setPackage("com.dataphone.paylibservice");
        // BIND_AUTO_CREATE starts the service if needed; bindService returns without waiting, so
        // paymentService stays null until onServiceConnected runs.
        activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    // Polls for up to 10 seconds until the payment service is bound
    private boolean waitForService() {
        long timeoutAt = System.currentTimeMillis() + 10_000;

        while (System.currentTimeMillis() < timeoutAt) {
            if (paymentService != null) return true;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt is only printed, so the loop keeps polling until the deadline.
                e.printStackTrace();
            }
        }

        // On timeout the watchdog is cancelled and a null action is published, so listeners see
        // the operation end without a result; callers return at once on false.
        cancelTimeoutTimer();
        showMessage("Таймаут подключения к приложению эквайринга");
        publishAction(null);
        return false;
    }

    private class PaymentServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // From here waitForService returns true.
            paymentService = PaymentService2.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Losing the connection clears the proxy, ends any pending operation with a null
            // action and unregisters the status receiver.
            paymentService = null;
            publishAction(null);
            activityRef.get().unregisterReceiver(statusReceiver);
        }
    }

    @Override
    public void pay(BigDecimal amount, String receiptId) {
        // Started before waiting, so the 330-second limit covers both the connection wait and the
        // remote call.
        startTimeoutTimer();

        if (!waitForService()) return;

        refund = false;
        try {
            // Blocking remote call that passes only the amount, as a double (12.50 becomes 12.5),
            // with the other nine arguments null.
            Map result = paymentService.payWithDetails(amount.doubleValue(), null, null, null, null, null, null,
                    null, null, null);
            cancelTimeoutTimer();

            String resultCode = (String) result.get("result_code");

            if (resultCode != null && resultCode.equals("000")) {
                publishAction(buildReceiptAction(result, amount.floatValue()));
            } else {
                // Code "05" with description "X" shows "05 X"; a null code shows the description
                // alone.
                showMessage(resultCode != null ? resultCode + " " + result.get("error_description") :
                        (String) result.get("error_description"));
                publishAction(null);
            }
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void reverse(CardPayAction cardPayAction) {
        startTimeoutTimer();

        if (!waitForService()) return;

        refund = true;

        try {
            // Transaction id has the form "<reference number>/<transaction number>"
            String[] parts = cardPayAction.getTransactionId().split("/");

            // The reference and transaction numbers are the lookup's first two arguments; an id
            // without "/" makes parts[1] throw ArrayIndexOutOfBoundsException.
            Map result = paymentService.getTransactionByRef(parts[0], parts[1], null);
            cancelTimeoutTimer();

            String resultCode = (String) result.get("result_code");
            if (resultCode != null && resultCode.equals("000")) {
                // The action carries the looked-up transaction's data with refund true, and takes
                // its amount from the original slip rather than from the result.
                publishAction(buildReceiptAction(result, cardPayAction.getSlip().getAmount()));
            } else {
                showMessage(resultCode != null ? resultCode + " " + result.get("error_description") :
                        (String) result.get("error_description"));
                publishAction(null);
            }
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Builds a printable text slip: the amount, TID, MID, merchant and date lines appear only when
     * present, while the other fields are printed even when absent and then read "null". Two
     * signature lines end the text.
     */
    private CardPayAction buildReceiptAction(Map result, float amount) {
        Slip slip = new Slip();
        slip.setAmount(amount);
        StringBuilder receiptContent = new StringBuilder();

        receiptContent.append("MASKED NUMBER: ").append(result.get("masked_number")).append("\n")
                .append("CARDHOLDER NAME: ").append(result.get("card_holder_name")).append("\n")
                .append("REFERENCE NUMBER: ").append(result.get("reference_number")).append("\n")
                .append("TRANSACTION NUMBER: ").append(result.get("transaction_number")).append("\n")
                .append(result.get("amount") != null ?
                        "AMOUNT: " + result.get("amount") + "\n" : "")
                .append(result.get("tid") != null ?
                        "TID: " + result.get("tid") + "\n" : "")
                .append(result.get("mid") != null ?
                        "MID: " + result.get("mid") + "\n" : "")
                .append("AID: ").append(result.get("aid")).append("\n")
                .append("TSI: ").append(result.get("tsi")).append("\n")
                .append("TVR: ").append(result.get("tvr")).append("\n")
                .append("CVM: ").append(result.get("cvm")).append("\n")
                .append("CVM RESULT: ").append(result.get("cvm_result")).append(" \n")
                .append(result.get("merchant_name") != null ?
                        "MERCHANT_NAME: " + result.get("merchant_name") + "\n" : "")
                .append(result.get("merchant_address") != null ?
                        "MERCHANT_ADDRESS: " + result.get("merchant_address") + "\n" : "")
                .append(result.get("merchant_tax") != null ?
                        "MERCHANT_TAX: " + result.get("merchant_tax") + "\n" : "")
                .append(result.get("date") != null ?
                        "DATE: " + result.get("date") + "\n" : "")
                .append(" \n").append(" \n").append(" \n")
                .append("      ____________________      \n")
                .append("        подпись клиента        \n").append(" \n").append(" \n")
                .append("      ____________________      \n")
                .append("        подпись кассира        \n");
        slip.setReceiptContent(receiptContent.toString());

        CardPayAction action = new CardPayAction();
        action.setSlip(slip);
        action.setProvider(CardProviderDtoType.DATAPHONE);
        action.setRefund(this.refund);
        // Joined with "/" in the form reverse and checkTransactionStatus split back apart, e.g.
        // "123456" and "42" give "123456/42".
        action.setTransactionId(result.get("reference_number") + "/" + result.get("transaction_number"));

        // The completion message is shown as a side effect of building the action.
        showMessage("Операция завершена");
        return action;
    }

    @Override
    public void emergencyReverse(CardPayAction cardPayAction) {
        // Runs off the caller's thread because both the wait and the remote call block.
        App.executeAsync((AsyncExecutor.RunnableEx) () -> checkTransactionStatus(cardPayAction));
    }

    /**
     * Uses the same lookup as reverse, but reports only success or failure through notifyFinished
     * instead of publishing an action; remote errors are logged and shown rather than thrown.
     */
    private void checkTransactionStatus(CardPayAction cardPayAction) {
        startTimeoutTimer();

        if (!waitForService()) return;

        refund = true;

        try {
            String[] parts = cardPayAction.getTransactionId().split("/");

            Map result = paymentService.getTransactionByRef(parts[0], parts[1], null);
            cancelTimeoutTimer();

            String resultCode = (String) result.get("result_code");
            if (resultCode != null && resultCode.equals("000")) {
                notifyFinished(true);
            } else {
                showMessage(resultCode != null ? resultCode + " " + result.get("error_description") :
                        (String) result.get("error_description"));
                notifyFinished(false);
            }
        } catch (RemoteException e) {
            ServerLog.INSTANCE.log(e);
            showMessage(e.getMessage());
            notifyFinished(false);
        }
    }

    @Override
    public void reconcile() {
        App.executeAsync(new AsyncExecutor.RunnableEx() {
            @Override
            public void run() throws RemoteException {
                // No watchdog timer is started here, so a missing service only ends after the
                // 10-second wait with a null action.
                if (!waitForService()) return;

                // getConfig's result is ignored; an error_description in the getLimits map decides
                // between the error snackbar and the success snackbar.
                paymentService.getConfig();
                Map result = paymentService.getLimits();

                if (result.get("error_description") != null) {
                    SnackbarUtils.showSnackbar(activityRef.get(), (String) result.get("error_description"));
                } else {
                    SnackbarUtils.showSnackbar(activityRef.get(), "Сверка итогов успешно завершена");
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
                    // The null check covers a service that never connected.
                    if (paymentService != null) paymentService.reset();
                }
            });
            // Unbinding and unregistering run immediately. The catch also absorbs the
            // IllegalArgumentException that Android throws when unregistering a receiver that is
            // no longer registered.
            activityRef.get().unbindService(serviceConnection);
            activityRef.get().unregisterReceiver(statusReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startTimeoutTimer() {
        // Cancelling first keeps at most one watchdog pending. The delay is 330,000 ms (5.5
        // minutes), and on expiry it publishes a null action and a timeout message from the Timer
        // thread.
        cancelTimeoutTimer();

        timeoutTimer = new Timer();
        timeoutTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                publishAction(null);
                showMessage("Таймаут ожидания ответа от банковского приложения");
            }
        }, 330_000);
    }

    private void cancelTimeoutTimer() {
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer.purge();
            // A null value marks that no watchdog is pending, so later calls do nothing.
            timeoutTimer = null;
        }
    }

    @Override
    public String formatSlip(Slip slip) {
        return null;
    }
}
