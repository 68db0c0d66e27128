/*
 * Runs card payments, refund lookups, session closing and reconciliation through an
 * RncbPaymentConnector created in attach, which also gets this object as its status listener.
 * Payment and refund operations start a 330-second watchdog timer, poll up to 10 seconds for the
 * connector to report a connection, make a blocking connector call and report through
 * publishAction. The slip stores the whole result map as JSON, with an added REFUND entry, instead
 * of receipt text. cancel closes the session, unbinds and drops the connector on a background
 * thread.
 */
package com.melrinia.cashdesk.mobile.card_payment;

import android.app.Activity;
import android.os.RemoteException;

import com.melrinia.cashdesk.client.bean.CardPayAction;
import com.melrinia.cashdesk.client.bean.CardProviderDtoType;
import com.melrinia.cashdesk.client.bean.Slip;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.services.RncbPaymentConnector;
import com.melrinia.cashdesk.mobile.util.SnackbarUtils;
import com.melrinia.cashdesk.mobile.json.JsonUtils;

import java.math.BigDecimal;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.util.AsyncExecutor;

/**
 * Card payment through an external bank application reached via RncbPaymentConnector. This object
 * is the connector's status listener, so connector errors arrive through notifyError and are shown
 * as messages.
 */
public class ExternalTerminalCardPayment extends CardPaymentBase implements RncbPaymentConnector.StatusListener {

    /**
     * Null before attach and after cancel's background task; isServiceConnected treats null as not
     * connected.
     */
    private RncbPaymentConnector bankService;
    private String transactionRef;
    private Timer timeoutTimer;
    /**
     * Copied into each action by buildResultAction: false for pay, true for reverse.
     */
    private boolean refund;

    @Override
    public void notifyError(String errorMessage) {
        showMessage(errorMessage);
    }

    @Override
    public void onConnected() {

    }

    @Override
    public CardPaymentBase attach(Activity activity, ActionListener actionListener, MessageListener messageListener,
                                  FinishListener finishListener, SlipListener slipListener, ConnectionListener connectionListener,
                                  ContinueListener continueListener) {

        initService(activity);

        return super.attach(activity, actionListener, messageListener, finishListener, slipListener, connectionListener,
                continueListener);
    }

    @Override
    public CardPaymentBase attach(Activity activity) {
        return attach(activity, null, null, null, null, null, null);
    }

    @SuppressWarnings("all")
    private void initService(Activity activity) {
        // The connection state is found by polling isConnected, since onConnected does nothing.
        bankService = new RncbPaymentConnector(activity, this);
    }

    // Polls for up to 10 seconds until the bank application service is connected
    private boolean waitForService() {
        long timeoutAt = System.currentTimeMillis() + 10_000;

        while (System.currentTimeMillis() < timeoutAt) {
            if (isServiceConnected()) return true;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt is only printed, so the loop keeps polling until the deadline.
                e.printStackTrace();
            }
        }

        // This path leaves the watchdog to the caller: pay and reverse cancel it after false, and
        // reconcile never starts one.
        showMessage("Таймаут подключения к приложению эквайринга");
        publishAction(null);
        return false;
    }

    @Override
    public void pay(BigDecimal amount, String receiptId) {
        refund = false;
        startTimeoutTimer();

        if (!waitForService()) {
            cancelTimeoutTimer();
            return;
        }

        try {
            Map result = null;

            // A null amount skips the call and leaves result null, which publishes a null action
            // with no message.
            if (amount != null) {
                result = bankService.pay(amount.doubleValue(), null, null, null, null, null, null, null, null, null);
            }
            cancelTimeoutTimer();
            if (result == null) {
                publishAction(null);
                return;
            }

            String resultCode = (String) result.get("result_code");
            // Only "000" counts as success; otherwise the code and error_description are shown
            // together, or the description alone when the code is null.
            if (resultCode != null && resultCode.equals("000")) {
                publishAction(buildResultAction(result, amount));
            } else {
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
        transactionRef = transactionRef;

        startTimeoutTimer();

        if (!waitForService()) {
            cancelTimeoutTimer();
            return;
        }

        refund = true;
        try {
            // Transaction id has the form "<reference number>/<invoice number>"
            String[] parts = cardPayAction.getTransactionId().split("/");

            // The reference is the first argument and the invoice number the third, with null
            // between; an id without "/" throws on parts[1].
            Map result = bankService.query(parts[0], null, parts[1]);
            cancelTimeoutTimer();

            String resultCode = (String) result.get("result_code");
            if (resultCode != null && resultCode.equals("000")) {
                // The float amount from the original slip becomes a BigDecimal with the float's
                // exact binary value, and floatValue in buildResultAction turns it back into the
                // same float.
                publishAction(buildResultAction(result, new BigDecimal(cardPayAction.getSlip().getAmount())));
            } else {
                showMessage(resultCode != null ? resultCode + " " + result.get("error_description") :
                        (String) result.get("error_description"));
                publishAction(null);
            }
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    private CardPayAction buildResultAction(Map result, BigDecimal amount) {
        // Changes the caller's map: REFUND is stored as "true" or "false" before serialization, so
        // the JSON slip records the direction.
        result.put("REFUND", String.valueOf(refund));

        Slip slip = new Slip();

        slip.setReceiptContent(JsonUtils.toJson(result));
        // A null amount is stored as 0.
        slip.setAmount(amount != null ? amount.floatValue() : 0.0f);

        CardPayAction action = new CardPayAction();
        action.setSlip(slip);
        action.setProvider(CardProviderDtoType.DATAPHONE);
        action.setRefund(this.refund);
        // Reference and invoice numbers joined with "/", the form reverse splits.
        action.setTransactionId(result.get("reference_number") + "/" + result.get("invoice_number"));

        showMessage("Операция завершена");
        return action;
    }


    @Override
    public void emergencyReverse(CardPayAction cardPayAction) {
        // Closes the session without a transaction lookup and reports success once closeSession
        // returns.
        App.executeAsync((AsyncExecutor.RunnableEx) () -> {
            bankService.closeSession();
            notifyFinished(true);
        });
    }

    @Override
    public void reconcile() {
        App.executeAsync((AsyncExecutor.RunnableEx) () -> {
            if (!waitForService()) return;

            // Settings are refreshed before totals are requested; only an error_description in the
            // totals map selects the error snackbar.
            bankService.refreshSettings();
            Map totals = bankService.getTotals();

            if (totals.get("error_description") != null) {
                SnackbarUtils.showSnackbar(activityRef.get(), (String) totals.get("error_description"));
            } else {
                SnackbarUtils.showSnackbar(activityRef.get(), "Сверка итогов успешно завершена");
            }
        });
    }

    @Override
    public void cancel() {
        try {
            cancelTimeoutTimer();

            App.executeAsync((AsyncExecutor.RunnableEx) () -> {
                // Checked on the background thread; when the connector is not connected it is kept
                // rather than cleared.
                if (isServiceConnected()) {
                    bankService.closeSession();
                    bankService.unbind();
                    bankService = null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isServiceConnected() {
        return bankService != null && bankService.isConnected();
    }

    private void startTimeoutTimer() {
        // Cancelling first keeps at most one watchdog pending; it fires after 330,000 ms with a
        // null action and a timeout message.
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
            timeoutTimer = null;
        }
    }

    @Override
    public String formatSlip(Slip slip) {
        return null;
    }
}
