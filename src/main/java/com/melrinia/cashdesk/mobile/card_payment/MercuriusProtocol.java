package com.melrinia.cashdesk.mobile.card_payment;

import android.content.Intent;
import android.net.Uri;

import com.melrinia.cashdesk.client.bean.CardPayAction;
import com.melrinia.cashdesk.client.bean.Slip;
import com.melrinia.cashdesk.mobile.logging.ServerLog;
import com.melrinia.cashdesk.mobile.models.MercuriusSettings;

import java.math.BigDecimal;

public class MercuriusProtocol extends CardPaymentBase {

    private MercuriusSettings settings;
    private BigDecimal amount;
    private boolean cancel;
    private boolean emergency;
    private boolean zReport;
    private String transactionId;

    public MercuriusProtocol(MercuriusSettings settings) {
        this.settings = settings;
    }

    @Override
    public void pay(BigDecimal amountString, String currency) {
        ServerLog.INSTANCE.writeLine("MERCIRIUS start payment " + amountString);
        this.amount = amountString;
        this.cancel = false;
        showMessage("Авторизация ...");
        startLogin();
    }

    @Override
    public void reverse(CardPayAction action) {
        BigDecimal amountString = new BigDecimal(action.getSlip().getAmount());
        ServerLog.INSTANCE.writeLine("MERCIRIUS start cancel " + amountString);
        this.amount = amountString;
        this.cancel = true;
        this.emergency = false;

        this.transactionId = action.getTransactionId();
        showMessage("Авторизация ...");
        startLogin();
    }

    @Override
    public void emergencyReverse(CardPayAction action) {
        amount = new BigDecimal(action.getSlip().getAmount());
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
        activityRef.get().startActivityForResult(intent, 1004);
    }

    private Intent createIntent() {
        Uri data = Uri.parse("incotex://cashbox.emoney");
        return new Intent(Intent.ACTION_VIEW, data);
    }

    @Override
    public void reconcile() {
        ServerLog.INSTANCE.writeLine("MERCIRIUS start printZReport");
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
        return slip.getReceiptContent();
    }

    @Override
    public void cancel() {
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
