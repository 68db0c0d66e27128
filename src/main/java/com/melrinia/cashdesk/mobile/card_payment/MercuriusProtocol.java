/*
 * Runs card payments, cancellations and Z reports through an external payment app opened by a view
 * intent on a custom URI. Each operation first sets its flags and starts a login activity under
 * request code 1004. The screen's activity forwards results to onActivityResult: a successful
 * login starts the chosen operation under request code 1005, and that operation's result publishes
 * an action, finishes an emergency cancel or shows the report slip. The flags cancel, emergency
 * and zReport carry the chosen operation across the two round trips, and cancel() logs out and
 * drops the activity reference.
 */
package com.melrinia.cashdesk.mobile.card_payment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.melrinia.cashdesk.client.bean.CardPayAction;
import com.melrinia.cashdesk.client.bean.CardProviderDtoType;
import com.melrinia.cashdesk.client.bean.Slip;
import com.melrinia.cashdesk.mobile.logging.ServerLog;
import com.melrinia.cashdesk.mobile.models.MercuriusSettings;

import java.math.BigDecimal;
import java.util.Arrays;

public class MercuriusProtocol extends CardPaymentBase {

    private MercuriusSettings settings;
    /**
     * Sent to the payment app as plain text and copied as a float into the published slip.
     */
    private BigDecimal amount;
    /**
     * cancel selects a cancellation of transactionId; emergency also makes the outcome go to
     * notifyFinished instead of being published as an action.
     */
    private boolean cancel;
    private boolean emergency;
    /**
     * Set by reconcile and cleared when its result arrives, whether it succeeded or not.
     */
    private boolean zReport;
    private String transactionId;

    public MercuriusProtocol(MercuriusSettings settings) {
        this.settings = settings;
    }

    @Override
    public void pay(BigDecimal amount, String receiptId) {
        ServerLog.INSTANCE.writeLine("MERCIRIUS start payment " + amount);
        // The amount is kept as given, so its scale reaches the app unchanged (150.00 is sent as
        // 150.00), unlike the stripped amounts of the reversal methods.
        this.amount = amount;
        this.cancel = false;
        showMessage("Авторизация ...");
        startLogin();
    }

    @Override
    public void reverse(CardPayAction action) {
        // Example: a slip amount of 150.0f becomes the text 150.0, stripTrailingZeros turns it
        // into 1.5E+2, and toPlainString later sends 150.
        BigDecimal amount = new BigDecimal(String.valueOf(action.getSlip().getAmount())).stripTrailingZeros();
        ServerLog.INSTANCE.writeLine("MERCIRIUS start cancel " + amount);
        this.amount = amount;
        this.cancel = true;
        // Reset here because a previous emergencyReverse leaves it set.
        this.emergency = false;

        this.transactionId = action.getTransactionId();
        showMessage("Авторизация ...");
        startLogin();
    }

    @Override
    public void emergencyReverse(CardPayAction action) {
        amount = new BigDecimal(String.valueOf(action.getSlip().getAmount())).stripTrailingZeros();
        ServerLog.INSTANCE.writeLine("MERCIRIUS start emergencyCancellation " + amount);
        this.cancel = true;
        this.emergency = true;
        this.transactionId = action.getTransactionId();
        showMessage("Авторизация ...");
        startLogin();
    }

    private void startLogin() {
        ServerLog.INSTANCE.writeLine("MERCIRIUS login");
        Intent intent = createIntent();
        intent.putExtra("action", "login");
        intent.putExtra("login", settings.getLogin());
        intent.putExtra("password", settings.getPassword());
        // Request code 1004 marks the login round trip in onActivityResult.
        activityRef.get().startActivityForResult(intent, 1004);
    }

    /**
     * The payment application's answers, handed on by the screen's activity: after the login the
     * operation asked for is started, and its answer ends it. Anything but RESULT_OK is a refusal
     * whose "error" extra is shown.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On refusal, a Z report only clears its flag after the message, an emergency cancel
        // reports finished(false), and any other operation publishes null.
        ServerLog.INSTANCE.writeLine("MERCIRIUS result " + requestCode + " " + resultCode);
        if (resultCode != Activity.RESULT_OK) {
            String error = data != null ? data.getStringExtra("error") : null;
            showMessage(error != null ? error : "Операция отменена");
            if (zReport)
                zReport = false;
            else if (cancel && emergency)
                notifyFinished(false);
            else
                publishAction(null);
        } else if (requestCode == 1004) {
            // A successful login starts the chosen operation and completes nothing yet.
            startOperation();
        } else if (zReport) {
            zReport = false;
            // The report slip is split into lines for showSlip, and no action is published.
            showSlip(Arrays.asList(data.getStringExtra("slip").split("\n")));
        } else if (cancel && emergency) {
            notifyFinished(true);
        } else {
            Slip slip = new Slip();
            slip.setAmount(amount.floatValue());
            slip.setReceiptContent(data.getStringExtra("slip"));
            CardPayAction action = new CardPayAction();
            action.setProvider(CardProviderDtoType.MERCURIUS);
            // refund is true for a normal reversal and false for a payment; the transaction id
            // comes from the app's answer.
            action.setRefund(cancel);
            action.setTransactionId(data.getStringExtra("transactionId"));
            action.setSlip(slip);
            showMessage("Операция завершена");
            publishAction(action);
        }
    }

    private void startOperation() {
        Intent intent = createIntent();
        // A Z report takes precedence over cancel, and cancel over payment; amount is left out
        // only for Z reports, and transactionId is added only for cancellations.
        intent.putExtra("action", zReport ? "zreport" : cancel ? "cancel" : "payment");
        if (!zReport)
            intent.putExtra("amount", amount.toPlainString());
        if (cancel)
            intent.putExtra("transactionId", transactionId);
        activityRef.get().startActivityForResult(intent, 1005);
    }

    private Intent createIntent() {
        // Every request goes to the payment app through this ACTION_VIEW intent, and the action
        // extra says what to do.
        Uri data = Uri.parse("incotex://cashbox.emoney");
        return new Intent(Intent.ACTION_VIEW, data);
    }

    @Override
    public void reconcile() {
        ServerLog.INSTANCE.writeLine("MERCIRIUS start printZReport");
        // The flag is set before login so that startOperation sends a zreport request afterwards.
        zReport = true;
        startLogin();
    }

    @Override
    public void pause() {
        // no-op
    }

    @Override
    public void resume() {
        // no-op
    }

    @Override
    public String formatSlip(Slip slip) {
        // The slip text is returned as stored, with no padding.
        return slip.getReceiptContent();
    }

    @Override
    public void cancel() {
        // Logout is started with startActivity and no result is awaited; clearing activityRef
        // afterwards leaves the start methods, which all launch through activityRef.get(), without
        // an activity until the reference is set again.
        ServerLog.INSTANCE.writeLine("MERCIRIUS logout");
        Intent intent = createIntent();
        intent.putExtra("action", "logout");
        activityRef.get().startActivity(intent);
        activityRef.clear();
    }

    @Override
    public void disconnect() {
        // no-op
    }
}
