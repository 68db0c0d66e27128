/*
 * Runs card operations on a payment terminal reached over the network at the host and port taken
 * from the provider's JSON settings. Start methods call the terminal and return at once, and its
 * status and response listeners later deliver messages, slips and actions. Most listener work is
 * posted through a Handler to the thread that built the object. awaitingCancel decides whether a
 * response finishes an emergency void or publishes a regular action.
 */
package com.melrinia.cashdesk.mobile.card_payment;

import android.os.Handler;

import com.melrinia.cashdesk.client.bean.CardPayAction;
import com.melrinia.cashdesk.client.bean.CardProviderDtoType;
import com.melrinia.cashdesk.client.bean.Slip;
import com.melrinia.cashdesk.hardware.sberbank.MessageIdType;
import com.melrinia.cashdesk.hardware.sberbank.ReportType;
import com.melrinia.cashdesk.hardware.sberbank.SberbankTerminal;
import com.melrinia.cashdesk.mobile.logging.SberbankLog;
import com.melrinia.cashdesk.mobile.models.CardPaySystem;
import com.melrinia.cashdesk.mobile.models.SberbankSettings;
import com.melrinia.cashdesk.mobile.util.MoneyUtils;

import java.math.BigDecimal;
import java.util.Arrays;

public class CardPaymentSystem2 extends CardPaymentBase {

    /**
     * new Handler() binds to the constructing thread's Looper, so the object must be built on a
     * thread that has one, and posted callbacks run there.
     */
    private Handler handler = new Handler();
    private SberbankTerminal terminal;
    private BigDecimal amount;
    private boolean awaitingCancel;

    public CardPaymentSystem2(CardPaySystem cardPaySystem) {
        SberbankSettings settings = SberbankSettings.fromJson(cardPaySystem.getSettings());
        terminal = new SberbankTerminal(
                settings.getHost(), Integer.parseInt(settings.getPort()), SberbankLog.INSTANCE);
        terminal.setStatusListener(new SberbankTerminal.StatusListener() {

            @Override
            public void onStatus(String status) {
                // Status texts are moved to the handler thread before they reach the message
                // listener.
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        showMessage(status);
                    }
                });
            }
        });
        terminal.setResponseListener(new SberbankTerminal.ResponseListener() {

            @Override
            public void onSuccess(String transactionId, String text, MessageIdType messageIdType) {
                // SRV responses carry report text, which is split into lines and shown as a slip
                // directly, without posting to the handler.
                if (messageIdType == MessageIdType.SRV) {
                    showSlip(Arrays.asList(text.split("\n")));
                } else {
                    // A response while a void is pending ends it with finished(true), and no
                    // action is published.
                    if (awaitingCancel) {
                        runOnUi(() -> {
                            notifyFinished(true);
                            awaitingCancel = false;
                        });
                    } else {
                        CardPayAction action = new CardPayAction();
                        Slip slip = new Slip();
                        slip.setReceiptContent(text);
                        if (amount != null) {
                            slip.setAmount(amount.floatValue());
                        }
                        action.setProvider(CardProviderDtoType.SBERBANK);
                        action.setSlip(slip);
                        action.setTransactionId(transactionId);
                        // REF responses mark the action as a refund; any other non-SRV type counts
                        // as a payment.
                        if (messageIdType == MessageIdType.REF) {
                            action.setRefund(true);
                        } else {
                            action.setRefund(false);
                        }
                        runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                publishAction(action);
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(String errorMessage) {
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        // An error ends a pending void with finished(false); otherwise a null
                        // action reports the failed operation.
                        if (awaitingCancel) {
                            notifyFinished(false);
                            awaitingCancel = false;
                        } else {
                            publishAction(null);
                        }
                    }
                });
            }
        });
    }

    private void runOnUi(Runnable runnable) {
        handler.post(runnable);
    }

    public void startReport(ReportType reportType) {
        // The report's SRV answer comes back through onSuccess as a slip.
        terminal.startReport(reportType);
    }

    @Override
    public void pay(BigDecimal amount, String receiptId) {
        this.amount = amount;
        terminal.startPurchase(MoneyUtils.toMinorUnits(amount));
        awaitingCancel = false;
    }

    @Override
    public void reverse(CardPayAction action) {
        // Float.toString gives the shortest decimal text, so 10.1f becomes exactly 10.1 rather
        // than its binary expansion.
        terminal.startRefund(action.getTransactionId(), new BigDecimal(Float.toString(action.getSlip().getAmount())));
        awaitingCancel = false;
    }

    @Override
    public void emergencyReverse(CardPayAction action) {
        terminal.startVoid(action.getTransactionId());
        // Marks the next response as the void's outcome for onSuccess and onError.
        awaitingCancel = true;
    }

    @Override
    public String formatSlip(Slip slip) {
        // Returns the slip text followed by three newlines.
        return new StringBuilder(slip.getReceiptContent()).append("\n").append("\n").append("\n").toString();
    }

    @Override
    public void cancel() {
        terminal.cancelTransaction();
    }

    public void setResultCallback(SberbankTerminal.ResultCallback callback) {
        // The callback is handed to the terminal's awaitConnection.
        terminal.awaitConnection(callback);
    }
}
