/*
 * Drives purchase, refund, void and reconciliation requests against a card terminal. Each
 * operation sends one map through the shared client, then reads responses until one carries an
 * approve key. Pay and refund report through publishAction, with either a CardPayAction built from
 * the response or null, while void reports a boolean through notifyFinished. A single Timer is
 * rearmed before each request and after every intermediate response. restartActivity cancels that
 * timer and brings back the activity held in the base class's activityRef once an operation ends.
 */
package com.melrinia.cashdesk.mobile.card_payment.azur;

import android.app.Activity;
import android.content.Intent;

import com.melrinia.cashdesk.client.bean.CardPayAction;
import com.melrinia.cashdesk.client.bean.CardProviderDtoType;
import com.melrinia.cashdesk.client.bean.Slip;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.card_payment.CardPaymentBase;
import com.melrinia.cashdesk.mobile.logging.ServerLog;
import com.melrinia.cashdesk.mobile.models.AzurPosSettings;
import com.melrinia.cashdesk.mobile.util.MoneyUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Card operations on an Azur terminal, reached through AzurPosClient. Pay, refund, void and cancel
 * run via App.submit, while reconcile runs on the calling thread. A client is created on first
 * use and reused until cancel closes it.
 */
public class AzurPosCardPayment extends CardPaymentBase {

    /**
     * Supplies the host and port when the client is first created.
     */
    private AzurPosSettings settings;
    /**
     * Null until ensureConnected runs, and null again after closeClient; shared by every
     * operation, including reconcile on the calling thread.
     */
    private AzurPosClient client;
    /**
     * Holds at most one pending timeout, because startTimeout cancels any earlier timer before it
     * schedules a new one.
     */
    private Timer timeoutTimer;

    public AzurPosCardPayment(AzurPosSettings settings) {
        this.settings = settings;
    }

    /**
     * Creates and connects a client only when none exists, so later operations reuse the open
     * socket; after closeClient nulls the field, the next call opens a new connection.
     */
    private void ensureConnected() {
        if (client == null) {
            client = new AzurPosClient(settings.getHost(), settings.getPort());
            client.connect();
        }
    }

    @Override
    public CardPaymentBase attach(Activity activity) {
        // Passes only the activity to the base class overload, with null for the six other
        // arguments.
        return attach(activity, null, null, null, null, null, null);
    }

    @Override
    public void pay(BigDecimal amount, String receiptId) {
        // Returns at once; the exchange with the terminal runs as a task given to App.submit, and
        // receiptId is not sent.
        App.submit(() -> this.doPay(amount));
    }

    private void doPay(BigDecimal amount) {
        try {
            startTimeout();
            ensureConnected();

            // Masking keeps the low 24 bits, giving a non-negative reference from 0 to 16777215;
            // it is sent as ern and kept as the slip id, which doVoid later parses back with
            // Integer.parseInt.
            int ern = new Random().nextInt() & 0x00FFFFFF;

            Map<String, Object> request = new HashMap<>();
            request.put("message_id", "PUR");
            request.put("ecr", "1");
            request.put("ern", ern);
            request.put("transaction_amount", MoneyUtils.toMinorUnits(amount));

            client.send(request);

            // Responses without an approve key only show their codes and rearm the timeout, so the
            // loop ends only when a response carries approve or receive throws, for example after
            // its own 330-second wait.
            while (true) {
                Map<String, Object> params = client.receive();

                if (params.containsKey("response_code")) {
                    showMessage("Код ответа: " + params.get("response_code"));
                    showMessage("Сообщение: " + params.get("visual_host_response"));
                }

                if (params.containsKey("approve")) {
                    // Any approve value other than exactly Y counts as declined and publishes
                    // null.
                    if ("Y".equals(params.get("approve"))) {
                        CardPayAction action = new CardPayAction();
                        action.setProvider(CardProviderDtoType.AZUR);
                        action.setRefund(false);
                        action.setSlipPrintedOnPinPad(true);
                        // The rrn from the approving response becomes the transaction id that
                        // doRefund later sends back as rrn.
                        action.setTransactionId((String) params.get("rrn"));

                        Slip slip = new Slip();
                        slip.setId(Integer.toString(ern));
                        slip.setAmount(amount.floatValue());

                        action.setSlip(slip);

                        publishAction(action);
                    } else {
                        publishAction(null);
                    }

                    // Runs on both the approved and the declined path, so the timer is stopped
                    // before the task returns.
                    restartActivity();

                    return;
                }

                startTimeout();
            }
        } catch (Throwable e) {
            ServerLog.INSTANCE.log(e);
            publishAction(null);
            showMessage("Ошибка " + e.getMessage());
            restartActivity();
        }
    }

    /**
     * Cancelling first keeps the timer from firing after the result is reported;
     * FLAG_ACTIVITY_REORDER_TO_FRONT brings a running instance of the activity's class forward
     * instead of stacking a new one.
     */
    private void restartActivity() {
        cancelTimeout();
        Intent restartIntent = new Intent(activityRef.get(), activityRef.get().getClass());
        restartIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activityRef.get().startActivity(restartIntent);
    }

    @Override
    public void reverse(CardPayAction cardPayAction) {
        App.submit(() -> this.doRefund(cardPayAction));
    }

    private void doRefund(CardPayAction cardPayAction) {
        try {
            startTimeout();
            ensureConnected();

            // The amount comes from the float stored on the original slip, and the original
            // transaction id is sent as rrn alongside a fresh random ern.
            BigDecimal amount = new BigDecimal(cardPayAction.getSlip().getAmount());
            int ern = new Random().nextInt() & 0x00FFFFFF;

            Map<String, Object> request = new HashMap<>();
            request.put("message_id", "REF");
            request.put("ecr", "1");
            request.put("ern", ern);
            request.put("transaction_amount", MoneyUtils.toMinorUnits(amount));
            request.put("rrn", cardPayAction.getTransactionId());

            client.send(request);

            while (true) {
                Map<String, Object> params = client.receive();

                if (params.containsKey("response_code")) {
                    showMessage("Код ответа: " + params.get("response_code"));
                    showMessage("Сообщение: " + params.get("visual_host_response"));
                }

                if (params.containsKey("approve")) {
                    if ("Y".equals(params.get("approve"))) {
                        CardPayAction action = new CardPayAction();
                        action.setProvider(CardProviderDtoType.AZUR);
                        action.setRefund(true);
                        action.setSlipPrintedOnPinPad(true);
                        action.setTransactionId((String) params.get("rrn"));
                        action.setRefund(true);

                        Slip slip = new Slip();
                        slip.setId(Integer.toString(ern));
                        slip.setAmount(amount.floatValue());

                        action.setSlip(slip);

                        publishAction(action);
                    } else {
                        publishAction(null);
                    }

                    restartActivity();

                    return;
                }

                startTimeout();
            }
        } catch (Throwable e) {
            ServerLog.INSTANCE.log(e);
            publishAction(null);
            showMessage("Ошибка " + e.getMessage());
            restartActivity();
        }
    }

    @Override
    public void emergencyReverse(CardPayAction cardPayAction) {
        App.submit(() -> this.doVoid(cardPayAction));
    }

    private void doVoid(CardPayAction cardPayAction) {
        try {
            startTimeout();
            ensureConnected();

            Map<String, Object> request = new HashMap<>();
            request.put("message_id", "VOI");
            request.put("ecr", "1");
            // Unlike refund, void reuses the ern stored as the slip id, so that id must be a
            // decimal int string such as doPay writes; otherwise parseInt throws and the catch
            // reports false.
            request.put("ern", Integer.parseInt(cardPayAction.getSlip().getId()));
            request.put("transaction_amount", MoneyUtils.toMinorUnits(new BigDecimal(cardPayAction.getSlip().getAmount())));

            client.send(request);

            while (true) {
                Map<String, Object> params = client.receive();

                if (params.containsKey("response_code")) {
                    showMessage("Код ответа: " + params.get("response_code"));
                    showMessage("Сообщение: " + params.get("visual_host_response"));
                }

                if (params.containsKey("approve")) {
                    if ("Y".equals(params.get("approve"))) {
                        // Void reports only success or failure through notifyFinished instead of
                        // publishing a CardPayAction.
                        this.notifyFinished(true);
                    } else {
                        this.notifyFinished(false);
                    }

                    restartActivity();

                    return;
                }

                startTimeout();
            }
        } catch (Throwable e) {
            ServerLog.INSTANCE.log(e);
            notifyFinished(false);
            showMessage("Ошибка " + e.getMessage());
            restartActivity();
        }
    }

    /**
     * Runs on the calling thread and can block in receive for up to 330 seconds; it reads one
     * response and discards it, starts no timer, and restarts the activity whether or not that
     * succeeds.
     */
    @Override
    public void reconcile() {
        try {
            ensureConnected();

            Map<String, Object> request = new HashMap<>();
            request.put("message_id", "SRV");
            request.put("ecr", "1");
            request.put("ern", 1);
            request.put("srv_subfunction", "2");

            client.send(request);

            client.receive();

            restartActivity();
        } catch (Throwable e) {
            ServerLog.INSTANCE.log(e);
            restartActivity();
        }
    }

    @Override
    public void cancel() {
        // Closing runs as a task through App.submit, not on the caller's thread; the field is set
        // to null only after close returns without throwing.
        App.submit(this::closeClient);
    }

    private void closeClient() {
        try {
            if (client != null) {
                client.close();
                client = null;
            }
        } catch (Throwable e) {
            ServerLog.INSTANCE.log(e);
        }
    }

    @Override
    public String formatSlip(Slip slip) {
        // Returns null; approved pay and refund actions mark their slip as printed on the pin pad.
        return null;
    }

    private void startTimeout() {
        // Replacing any earlier timer means the 330000 ms window, 330 seconds, starts over at each
        // call.
        cancelTimeout();

        timeoutTimer = new Timer();
        timeoutTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread and only publishes null and shows a message; it
                // does not interrupt a receive that is still waiting.
                publishAction(null);
                showMessage("Таймаут ожидания ответа от банковского приложения");
            }
        }, 330000);
    }

    private void cancelTimeout() {
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            // purge drops cancelled tasks, and nulling the field lets later calls skip a timer
            // already cancelled.
            timeoutTimer.purge();

            timeoutTimer = null;
        }
    }


}
