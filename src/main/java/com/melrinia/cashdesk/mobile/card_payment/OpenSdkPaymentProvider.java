/*
 * Hands each card operation to an external payment app through an ITransAPI that attach creates
 * for the activity. pay, reverse, emergencyReverse and reconcile build sale, refund, cancel or
 * settle requests and pass them to sendTrans. The outcome is read in onActivityResult from the
 * activity result passed in by its caller. A declined or unstartable request is reported through
 * publishAction(null) or, for a cancel, notifyFinished(false). An approved sale or refund becomes
 * a published CardPayAction, and a settlement becomes slip lines. disconnect only checks that the
 * payment app package is installed.
 */
package com.melrinia.cashdesk.mobile.card_payment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.melrinia.cashdesk.client.bean.CardPayAction;
import com.melrinia.cashdesk.client.bean.CardProviderDtoType;
import com.melrinia.cashdesk.client.bean.Slip;
import com.melrinia.cashdesk.mobile.util.MoneyUtils;

import java.math.BigDecimal;
import java.util.Arrays;

import ru.galtatra.opensdk.BaseRequest;
import ru.galtatra.opensdk.CancelMsg;
import ru.galtatra.opensdk.ITransAPI;
import ru.galtatra.opensdk.RefundMsg;
import ru.galtatra.opensdk.SaleMsg;
import ru.galtatra.opensdk.SettleMsg;
import ru.galtatra.opensdk.TransAPIFactory;
import ru.galtatra.opensdk.TransResponse;

public class OpenSdkPaymentProvider extends CardPaymentBase {

    /**
     * Null until attach runs, so attach must precede every operation that calls sendTrans.
     */
    private ITransAPI transApi;

    @Override
    public CardPaymentBase attach(Activity activity, ActionListener actionListener, MessageListener messageListener, FinishListener finishListener, SlipListener slipListener, ConnectionListener connectionListener, ContinueListener continueListener) {
        transApi = TransAPIFactory.createTransAPI(activity);
        return super.attach(activity, actionListener, messageListener, finishListener, slipListener, connectionListener, continueListener);
    }

    @Override
    public void pay(BigDecimal amount, String receiptId) {
        SaleMsg.Request req = new SaleMsg.Request();
        req.setAmount(MoneyUtils.toMinorUnits(amount));
        req.setCurrencyCode("643");
        sendTrans(req);
    }

    @Override
    public void reverse(CardPayAction action) {
        // onActivityResult stores the commission equal to the amount, so both values come from the
        // original transaction's amount.
        BigDecimal oldAmount=new BigDecimal(action.getSlip().getAmount());
        BigDecimal oldCommission= new BigDecimal(action.getSlip().getCommission());

        RefundMsg.Request req = new RefundMsg.Request();
        req.setAmount(MoneyUtils.toMinorUnits(oldAmount));
        req.setOrgAmount(MoneyUtils.toMinorUnits(oldCommission));
        req.setCurrency("643");
        // The RRN and approval number were stored on the slip by onActivityResult from the
        // original response.
        req.setOrgRefNo(action.getSlip().getRrn());
        req.setAuthCode(action.getSlip().getApprovalNumber());
        sendTrans(req);
    }

    @Override
    public void emergencyReverse(CardPayAction action) {
        BaseRequest brq = new CancelMsg.Request();
        // The aid field holds the voucher number that onActivityResult saved as a decimal string;
        // Integer.valueOf throws NumberFormatException if it is not an int.
        int vaucherNo = Integer.valueOf(action.getSlip().getAid());
        ((CancelMsg.Request)brq).setVoucherNo(vaucherNo);

        sendTrans(brq);
    }

    /**
     * No work is done here for this provider.
     */
    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void reconcile() {
        sendTrans(new SettleMsg.Request());
    }

    @Override
    public void disconnect() {
        PackageManager pm = activityRef.get().getPackageManager();
        try {
            // getPackageInfo throws NameNotFoundException when the package is not installed, which
            // becomes notifyConnection(false).
            pm.getPackageInfo("ru.galtatra.basefinancialapp", 0);

            notifyConnection(true);
        } catch (PackageManager.NameNotFoundException anfe) {
            notifyConnection(false);
        }
    }

    private void sendTrans(BaseRequest brq) {
        // A request that cannot start is reported through publishAction(null), settle requests
        // included; a cancel request is reported through notifyFinished(false).
        if (!transApi.doTrans(brq)) {
            showMessage("Невозможно запустить транзакцию");
            if (brq instanceof CancelMsg.Request) {
                notifyFinished(false);
            } else {
                publishAction(null);
            }
        }
    }

    @Override
    public String formatSlip(Slip slip) {
        StringBuilder builder = new StringBuilder();

        if (slip != null){
            if (slip.getDate() != null){
                builder.append("Дата операции: ").append(slip.getDate()).append("\n");
            }
            builder.append("Карта: ").append(slip.getCard()).append("\n");
            builder.append("Сумма: ").append(slip.getAmount()).append("\n");
        }

        return builder.toString();
    }

    @Override
    public void cancel() {
        // Only clears the activity reference; no request is sent to the payment app.
        activityRef.clear();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {


        TransResponse resp = (TransResponse) transApi.onResult(requestCode, resultCode, data);
        int rc = resp.getRspCode();
        // Any non-zero code is a decline and is published as null, except a declined cancel,
        // which is reported through notifyFinished(false).
        if (rc != 0) {
            showMessage("Транзакция отклонена (" + rc + "): " + resp.getRspMsg());
            if (resp instanceof CancelMsg.Response) {
                notifyFinished(false);
            } else {
                publishAction(null);
            }
        } else {
            // A settlement with no report text shows nothing and reaches no listener.
            if (resp instanceof SettleMsg.Response) {

                if (resp.getReportTextData() != null) {
                    showSlip(Arrays.asList(resp.getReportTextData().split("\n")));
                }
            } else if (resp instanceof CancelMsg.Response) {
                notifyFinished(true);
            } else {
                CardPayAction action = new CardPayAction();
                Slip slip = new Slip();
                slip.setReceiptContent(resp.getReportTextData());
                slip.setDate(resp.getTransTime());
                slip.setTerminal(resp.getTerminalId());
                slip.setCard(resp.getCardNo());
                // Minor units back to major: 2599 becomes 25.99, then 25.99f.
                slip.setAmount(new BigDecimal(resp.getAmount()).divide(new BigDecimal("100")).floatValue());
                // Set equal to the amount; reverse reads it back as the original amount of the
                // refund.
                slip.setCommission(slip.getAmount());
                slip.setApprovalNumber(resp.getAuthCode());
                slip.setRrn(resp.getRefNo());
                // Saved as a string so that emergencyReverse can parse the voucher number back.
                slip.setAid(Long.toString(resp.getVoucherNo()));

                action.setSlip(slip);
                action.setSlipPrintedOnPinPad(false);
                // Same "authCode:refNo" form as the ids from GaltatraPaymentProvider.
                action.setTransactionId(resp.getAuthCode() + ":" + resp.getRefNo());
                // Any approved response other than a sale, such as a refund, is flagged as a
                // refund.
                action.setRefund(resp instanceof SaleMsg.Response ? false : true);
                action.setProvider(CardProviderDtoType.GALTATRA);

                publishAction(action);
            }
        }
    }
}
