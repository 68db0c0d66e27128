/*
 * Takes payments by dynamic QR code and refunds them through a web API reached via
 * RaiffeisenProtocol, with a test or production host chosen by a debug resource flag. pay and
 * reverse pass the request to App.submit. Once the API accepts it, a timer polls the payment or
 * refund status every second until it succeeds or fails, then publishes an action or null and
 * stops. qrId, refund and amount are shared between the request task and the timer, and cancel
 * only stops polling.
 */
package com.melrinia.cashdesk.mobile.card_payment;

import com.melrinia.cashdesk.client.bean.CardPayAction;
import com.melrinia.cashdesk.client.bean.CardProviderDtoType;
import com.melrinia.cashdesk.client.bean.Slip;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.logging.ServerLog;
import com.melrinia.cashdesk.mobile.models.RaiffeisenSettings;
import com.melrinia.cashdesk.mobile.preference.BoolPref;
import com.melrinia.cashdesk.mobile.preference.PreferenceStore;
import com.melrinia.cashdesk.raiffeisen.RaiffeisenProtocol;
import com.melrinia.cashdesk.raiffeisen.bean.QrPayment;
import com.melrinia.cashdesk.raiffeisen.bean.QrRefundResponse;
import com.melrinia.cashdesk.raiffeisen.bean.QrRegistrationResponse;
import com.melrinia.cashdesk.raiffeisen.bean.QrType;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class RaiffeisenProtocol2 extends CardPaymentBase {

    /**
     * Public and not final, so other code can replace the hosts before construction.
     */
    public static String prodUrl = "https://e-commerce.raiffeisen.ru/";
    public static String testUrl = "https://test.ecom.raiffeisen.ru/";

    private boolean debug;
    private RaiffeisenProtocol protocol;
    private RaiffeisenSettings settings;

    private Timer timer;
    /**
     * The id the timer polls: the QR id for payments and a generated refund id for refunds; null
     * means nothing is pending, and each tick then returns early.
     */
    private String qrId;
    private boolean refund;
    private BigDecimal amount;

    public RaiffeisenProtocol2(RaiffeisenSettings settings) {
        debug = App.getInstance().getResources().getBoolean(R.bool.isDebug);
        this.settings = settings;

        try {
            // the system property cashdesk.raiffeisen, where set, points at another host of the API
            protocol = new RaiffeisenProtocol(System.getProperty("cashdesk.raiffeisen", debug ? testUrl : prodUrl), RaiffeisenProtocol2::logProtocolMessage);
        } catch (Exception e) {
            // Any exception from creating the protocol client is rethrown unchecked from the
            // constructor.
            throw new RuntimeException(e);
        }
    }

    private static void logProtocolMessage(String s) {
        // A message containing any of these words is replaced as a whole, not just the matching
        // part, before it is logged.
        if (s.contains("Authorization") || s.contains("password") || s.contains("access_token")) {
            s = "****** secrets ******";
        }
        // With the NETWORK_JOURNAL preference on, the message goes to the server log.
        if (PreferenceStore.getBool(BoolPref.NETWORK_JOURNAL)) {
            ServerLog.INSTANCE.writeLine(s);
        } else {
            c.a.a_2.a(s, new Object[0]);
        }
    }

    @Override
    public void pay(BigDecimal amount, String receiptId) {
        // Registration runs as a task passed to App.submit; its outcome arrives only through
        // publishAction and showMessage.
        App.submit(() -> registerQr(amount));
    }

    private void registerQr(BigDecimal amount) {
        try {
            this.amount = amount;
            refund = false;
            // Each registration gets a fresh random request id and the current time.
            String rq = UUID.randomUUID().toString();
            Date rqTime = new Date();
            QrRegistrationResponse response = protocol.register(
                    rq, rqTime, QrType.QRDynamic, settings.getMerchantId(), amount);

            // Only a code exactly equal to SUCCESS starts polling; any other code is shown
            // together with a null action.
            if (response.getCode().equals("SUCCESS")) {
                qrId = response.getQrId();
                reportError(response.getPayload());
                startStatusPolling();
                showMessage("Покажите QR покупателю");
            } else {
                publishAction(null);
                showMessage(response.getCode());
            }
        } catch (Throwable e) {
            // Any Throwable, including runtime errors from the protocol, ends the attempt with a
            // null action and is logged.
            publishAction(null);
            showMessage("Ошибка " + e.getMessage());
            ServerLog.INSTANCE.log(e);
        }
    }

    @Override
    public void reverse(CardPayAction action) {
        refund = true;
        App.submit(() -> startRefund(action));
    }

    private void startRefund(CardPayAction action) {
        try {
            refund = true;
            // The refund gets a new random id that names it in the request, is what the timer
            // polls, and becomes the published transaction id.
            qrId = UUID.randomUUID().toString();
            // String.valueOf(float) gives the shortest decimal text, so a slip amount of 10.1f
            // becomes exactly 10.1.
            amount = new BigDecimal(String.valueOf(action.getSlip().getAmount()));
            QrRefundResponse response = protocol.refund(amount, action.getTransactionId(), qrId, null, settings.getSecretKey());

            // Here the code only has to contain SUCCESS, while registration requires an exact
            // match.
            if (response.getCode().contains("SUCCESS")) {
                startStatusPolling();
                showMessage("Ожидание выполнения возврата");
            } else {
                publishAction(null);
                showMessage(response.getCode());
            }
        } catch (Throwable e) {
            publishAction(null);
            showMessage("Ошибка " + e.getMessage());
            ServerLog.INSTANCE.log(e);
        }
    }

    @Override
    public void emergencyReverse(CardPayAction action) {
        // Emergency reversal is refused by throwing to the caller.
        throw new RuntimeException("Операция не поддерживается");
    }

    @Override
    public String formatSlip(Slip slip) {
        // No slip text is formatted for this provider, so null is returned.
        return null;
    }

    @Override
    public void cancel() {
        stopPolling();
    }

    private CardPayAction notifyError(String transactionId) {
        // Builds the action published on success, with provider, refund flag, transaction id, slip
        // printed on pin pad set to true, and a slip that holds only the amount.
        CardPayAction action = new CardPayAction();
        action.setProvider(CardProviderDtoType.RAIFFEISEN);
        action.setRefund(refund);
        action.setSlipPrintedOnPinPad(true);
        action.setTransactionId(transactionId);
        // the amount goes on a slip of its own, so that a refund of the payment knows what to return
        Slip slip = new Slip();
        slip.setAmount(amount.floatValue());
        action.setSlip(slip);
        return action;
    }

    private void startStatusPolling() {
        stopPolling();
        timer = new Timer();
        // The first check runs after 1000 ms and then every 1000 ms on the Timer's own thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    if (qrId == null) {
                        return;
                    }
                    String code;
                    String status;
                    String transactionId;
                    // Refunds are polled by the refund id and reported under it; payments report
                    // the order taken from the payment response.
                    if (refund) {
                        QrRefundResponse refundResponse = protocol.getRefund(settings.getSecretKey(), qrId);
                        code = refundResponse.getCode();
                        status = refundResponse.getRefundStatus();
                        transactionId = qrId;
                    } else {
                        QrPayment payment = protocol.getQrPayment(settings.getSecretKey(), qrId);
                        code = payment.getCode();
                        status = payment.getPaymentStatus();
                        transactionId = payment.getOrder();
                    }

                    // The checks run in this order: a non-SUCCESS code fails; NO_INFO, or
                    // IN_PROGRESS for a payment, keeps waiting; a status containing ERROR fails;
                    // SUCCESS, or IN_PROGRESS for a refund, completes. Any other status falls
                    // through, and the next tick asks again.
                    if (!"SUCCESS".equals(code)) {
                        // qrId is cleared before stopping, so any tick that still runs returns
                        // early.
                        qrId = null;
                        publishAction(null);
                        showMessage("Ошибка выполнения операции\n" + status);
                        stopPolling();
                    } else if (status.contains("NO_INFO") || (!refund && status.contains("IN_PROGRESS"))) {
                        // продолжаем опрос
                    } else if (status.contains("ERROR")) {
                        qrId = null;
                        publishAction(null);
                        showMessage("Ошибка выполнения операции\n" + status);
                        stopPolling();
                    } else if (status.equals("SUCCESS") || (refund && status.contains("IN_PROGRESS"))) {
                        publishAction(notifyError(transactionId));
                        showMessage("Операция завершена");
                        qrId = null;
                        stopPolling();
                    }
                } catch (IOException e) {
                    // An IOException only shows a message, and the timer keeps polling.
                    showMessage("Ошибка " + e.getMessage());
                    ServerLog.INSTANCE.log(e);
                }
            }
        }, 1000, 1000);
    }

    private void stopPolling() {
        // Does nothing without a timer; otherwise it cancels the timer so no further ticks run.
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }
}
