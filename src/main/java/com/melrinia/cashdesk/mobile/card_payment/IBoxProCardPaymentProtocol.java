/*
 * Connects the cash desk's card operations (payment, return, emergency cancellation and
 * settlement) to the shared PaymentController singleton of the ibox.pro SDK. The constructor reads
 * credentials and reader settings from the pay system's JSON and installs one listener, and every
 * result comes back through that listener's callbacks. An operation requested before the reader
 * reports INIT_SUCCESSFULLY is held in pendingPayment or pendingReversal, and that event starts
 * it. Each operation first sets the state field. The callbacks then use it to send results to
 * notifyFinished for an emergency cancellation, or to publishAction otherwise, where a null action
 * means failure.
 */
package com.melrinia.cashdesk.mobile.card_payment;

import com.melrinia.cashdesk.client.bean.CardPayAction;
import com.melrinia.cashdesk.client.bean.CardProviderDtoType;
import com.melrinia.cashdesk.client.bean.Slip;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.models.CardPaySystem;
import com.melrinia.cashdesk.mobile.models.IboxProSettings;
import com.melrinia.cashdesk.mobile.util.DateFormats;

import ibox.pro.sdk.external.PaymentContext;
import ibox.pro.sdk.external.PaymentController;
import ibox.pro.sdk.external.PaymentControllerListener;
import ibox.pro.sdk.external.PaymentException;
import ibox.pro.sdk.external.PaymentResultContext;
import ibox.pro.sdk.external.ReversePaymentContext;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;

public class IBoxProCardPaymentProtocol extends CardPaymentBase {


    /**
     * Only the INIT_SUCCESSFULLY reader event sets this, and only cancel() clears it. It is
     * volatile because reconcile() polls it on the caller's thread while SDK callbacks write it.
     */
    private volatile boolean initialized;
    /**
     * The INIT_FAILED event sets this, and reconcile() resets it before waiting. A failure left
     * over from an earlier attempt therefore cannot end a new wait.
     */
    private volatile boolean initFailed;
    /**
     * Holds a reversal built before initialization finished. The INIT_SUCCESSFULLY handler sends
     * it.
     */
    private ReversePaymentContext pendingReversal;
    /**
     * Holds a payment built before initialization finished. It is cleared when it starts, when
     * starting it throws, and on every onFinished or onError callback.
     */
    private PaymentContext pendingPayment;
    /**
     * pay, reverse and emergencyReverse write this before calling the SDK. The listener reads it
     * to decide where a result is delivered.
     */
    private State state;

    private enum State {
        PAYMENT, CANCELLATION, EMERGENCY_CANCELLATION
    }

    /**
     * Parsed once in the constructor. onFinished reads the company name from it, and pay and
     * emergencyReverse read the reader type.
     */
    private IboxProSettings settings;

    /**
     * Only sets up credentials, reader type and the listener. No connection is opened here; each
     * operation calls enable() itself when the controller is not connected.
     */
    public IBoxProCardPaymentProtocol(CardPaySystem paySystem){
        settings = IboxProSettings.fromJson(paySystem.getSettings());
        PaymentController.getInstance().setCredentials(settings.getLogin(), settings.getPassword());
        PaymentController.getInstance().setReaderType(App.getInstance().getApplicationContext(),
                            settings.getReaderType(), settings.getDevice());
        PaymentController.getInstance().setPaymentControllerListener(new PaymentControllerListener() {
            @Override
            public void onTransactionStarted(String apiLogId) {
                showMessage(apiLogId != null?"Транзакция начата: "+apiLogId:"Транзакция начата");
            }

            @Override
            public void onFinished(PaymentResultContext context) {
                showMessage("Транзакция завершена успешно");
                // The transaction is over, so nothing may stay queued. An emergency cancellation
                // reports only a success flag and builds no slip.
                pendingPayment = null;
                if(state== State.EMERGENCY_CANCELLATION){
                    notifyFinished(true);
                }
                else {
                    // The slip is filled from the transaction item. Address, operator name,
                    // application version and auth type are left null.
                    Slip slip = new Slip();
                    slip.setActionName(context.getTransactionItem().getOperation());
                    slip.setClientName(settings.getCompanyName());
                    slip.setAddress(null);
                    slip.setOperatorName(null);
                    slip.setDate(DateFormats.dateTimeFormat().format(context.getTransactionItem().getDate()));
                    slip.setTerminal(context.getTerminalName());
                    slip.setId(context.getTransactionItem().getID());
                    // Each asterisk in the masked PAN becomes four, so "1234*5678" turns into
                    // "1234****5678".
                    slip.setCard(context.getTransactionItem().getCard().getPanMasked().replace("*", "****"));
                    slip.setCardType(context.getTransactionItem().getCard().getIin());
                    slip.setCardholder(context.getTransactionItem().getCardholderName());
                    slip.setAmount((float) context.getTransactionItem().getAmount());
                    slip.setApprovalNumber(context.getTransactionItem().getApprovalCode());
                    // Commission is set before the RRN lookup, so it stays 0 even when the
                    // transaction JSON has no "RRN" key. The JSONException is only printed, and
                    // the slip is still published without an RRN.
                    try {
                        slip.setCommission(0f);
                        slip.setRrn(context.getTransactionItem().getJSON().getString("RRN"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The AID is only touched when EMV data exists. If that data has no "AID" key
                    // the slip shows "-"; without EMV data the AID stays unset.
                    if (context.getEmvData() != null) {
                        slip.setAid((String) context.getEmvData().get("AID"));
                        if (slip.getAid() == null)
                            slip.setAid("-");
                    }

                    // Both the card type and the application name take the card's IIN. formatSlip
                    // prints the IIN on the "Карта" line.
                    slip.setApplicationName(context.getTransactionItem().getCard().getIin());
                    slip.setAppVersion(null);
                    slip.setAuthType(null);

                    CardPayAction action = new CardPayAction();
                    action.setSlip(slip);
                    action.setSlipPrintedOnPinPad(false);
                    action.setProvider(getProvider());
                    // The transaction ID stored here is what reverse() later sends as the
                    // operation to return or cancel.
                    action.setTransactionId(slip.getId());
                    publishAction(action);
                }
            }

            @Override
            public void onError(PaymentController.PaymentError error, String errorDescription) {
                showMessage("Транзакция завершена с ошибкой");
                showMessage(error+": "+errorDescription);
                // Any queued payment is dropped. Failure then follows the same state routing as
                // success, with null standing for no action.
                pendingPayment = null;
                if(state== State.EMERGENCY_CANCELLATION){
                    notifyFinished(false);
                }
                else publishAction(null);
            }

            @Override
            public void onReaderEvent(PaymentController.ReaderEvent event, Map<String, String> info) {
                // Most events only show a message. INIT_SUCCESSFULLY, PAYMENT_CANCELED and
                // INIT_FAILED also change fields or end the operation, and any other event shows
                // its enum name.
                switch (event) {
                    case WAITING_FOR_CARD:
                        showMessage("Ожидание карты");
                        break;
                    case NFC_TRANSACTION_STARTED:
                        showMessage("Старт транзакции по NFC");
                        break;
                    case SWIPE_CARD:
                        showMessage("Проведите карту");
                        break;
                    case EMV_TRANSACTION_STARTED:
                        showMessage("Старт EMV транзакции");
                        break;
                    case BAD_SWIPE:
                        showMessage("Ошибка при проведении карты");
                        break;
                    case EJECT_CARD:
                        showMessage("Удалите карту");
                        break;
                    case EJECT_CARD_TIMEOUT:
                        showMessage("Таймаут извлечения карты");
                        break;
                    case CONNECTED:
                        showMessage("Подключение установлено");
                        break;
                    case DISCONNECTED:
                        showMessage("Соединение разорвано");
                        break;
                    case START_INIT:
                        showMessage("Инициализация");
                        break;
                    case INIT_SUCCESSFULLY:
                        // Set before the queued operations start, so calls made from here on start
                        // their transaction directly instead of queuing.
                        initialized = true;
                        showMessage("Инициализация завершена");
                        // A queued payment goes first. Both of its branches break out of the
                        // switch, so while a payment is queued any queued reversal waits for a
                        // later INIT_SUCCESSFULLY event.
                        if(pendingPayment!=null){
                            try {
                                PaymentController.getInstance().startPayment(activityRef.get(), pendingPayment);
                                pendingPayment = null;
                                showMessage("Следуйте инструкциям на терминале");
                                break;
                            } catch (PaymentException e) {
                                pendingPayment = null;
                                showMessage("Ошибка : " + e.getMessage());
                                publishAction(null);
                                break;
                            }
                        }
                        // This is reached only when no payment was queued. A failure here is
                        // routed by state, the same way as the other failures.
                        if(pendingReversal!=null){
                            try {
                                PaymentController.getInstance().reversePayment(activityRef.get(),pendingReversal);
                                pendingReversal = null;
                                showMessage("Следуйте инструкциям на терминале");
                            } catch (PaymentException e) {
                                showMessage("Ошибка : " + e.getMessage());
                                if(state== State.EMERGENCY_CANCELLATION){
                                    notifyFinished(false);
                                }
                                else publishAction(null);
                            }
                        }
                        break;
                    case PIN_TIMEOUT:
                        showMessage("Таймаут PIN кода");
                        break;
                    case LOW_BATTERY:
                        showMessage("Малый заряд батареи");
                        break;
                    case PAYMENT_CANCELED:
                        showMessage("Оплата отменена");
                        // A cancellation on the reader ends the operation as a failure, routed by
                        // state.
                        if(state== State.EMERGENCY_CANCELLATION){
                            notifyFinished(false);
                        }
                        else publishAction(null);
                        break;
                    case CARD_TIMEOUT:
                        showMessage("Таймаут");
                        break;
                    case INIT_FAILED:
                        initFailed = true;
                        showMessage("Инициализация завершилась с ошибкой");
                        // Initialization failure ends the waiting operation, routed by state.
                        if(state== State.EMERGENCY_CANCELLATION){
                            notifyFinished(false);
                        }
                        else publishAction(null);
                        break;
                    default:
                        showMessage(event.name());

                }
            }

            // The callbacks below with empty bodies ignore auto-config progress, battery level and
            // Mifare/NFC results.
            @Override
            public void onAutoConfigUpdate(double prc) {

            }

            @Override
            public boolean onConfirmSchedule(List<Map.Entry<Date, Double>> schedule, double totalAmount) {
                return false;
            }

            @Override
            public void onPinRequest() {
                showMessage("Ожидание ввода пин-кода");
            }

            @Override
            public void onPinEntered() {
                showMessage("Пин-код введен");
            }

            @Override
            public void onBatteryState(double prc) {

            }

            @Override
            public void onReadMifareCard(Hashtable<String, String> card) {

            }

            @Override
            public void onReturnPowerOnNFCResult(boolean retval) {

            }

            @Override
            public void onReturnNFCApduResult(boolean result, String message, int length) {

            }

            @Override
            public void onReturnPowerOffNFCResult(boolean retval) {

            }

            @Override
            public void onAutoConfigFinished(boolean result, String operator, boolean showReceipt) {

            }

            @Override
            public boolean onScheduleCreationFailed(PaymentController.PaymentError error, String errorDescription) {
                return false;
            }

            @Override
            public void onSearchMifareCard(Hashtable<String, String> card) {

            }

            @Override
            public boolean onCancellationTimeout() {
                // Always answers true.
                return true;
            }

            @Override
            public PaymentController.PaymentInputType onSelectInputType(List<PaymentController.PaymentInputType> types) {
                // Always answers null, choosing no input type from the list.
                return null;
            }

            @Override
            public void onOperateMifareCard(Hashtable<String, String> respond) {

            }

            @Override
            public void onTransferMifareData(String sector_4_data) {

            }

            @Override
            public void onWriteMifareCard(boolean writeSuccess) {

            }

            @Override
            public void onVerifyMifareCard(boolean verifySuccess) {

            }

            @Override
            public void onFinishMifareCard(boolean finishSuccess) {

            }

            @Override
            public int onSelectApplication(List<String> applications) {
                // Always answers 0, whatever applications are listed.
                return 0;
            }

            @Override
            public void onSwitchedToCNP() {

            }
        });
    }

    /**
     * Blocks the caller in 500 ms steps until initialization succeeds. A failed initialization or
     * an interrupt ends the wait without settlement, and there is no timeout.
     */
    @Override
    public void reconcile() {
        // initialized is not cleared here. A controller that is already initialized skips the loop
        // and goes straight to settlement.
        initFailed = false;
        if(!PaymentController.getInstance().isConnected()){
            PaymentController.getInstance().enable();
        }
        while (!initialized && !initFailed){
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the caller can still see the interruption, and
                // settlement is skipped.
                Thread.currentThread().interrupt();
                return;
            }
        }
        if (!initialized) {
            return;
        }
        PaymentController.getInstance().settlement();
    }

    @Override
    public void pay(final BigDecimal amount, String receiptId) {
        // Set first, so every callback for this payment routes its result as a payment, including
        // one that starts later from the queue.
        state = State.PAYMENT;
        final PaymentContext context = new PaymentContext();
        context.setMethod(PaymentController.PaymentMethod.CARD);
        //Задает сумму оплаты
        context.setAmount(amount.doubleValue());
        //Задает описание в транзакции
        context.setDescription("");
        context.setImagePath(null);
        //Задает валюту транзакции
        context.setCurrency(PaymentController.Currency.RUB);
        //Задает, будет ли выполнена транзакция по NFC.
        context.setNFC(false);
        //Задает номер транзакции (ERN)
        if(settings.getReaderType().isTTK()){
            context.setErn(new Random().nextInt());
        }
        // enable() opens the connection. Initialization then arrives as reader events on the
        // listener.
        if(!PaymentController.getInstance().isConnected()){
            PaymentController.getInstance().enable();
        }
        // Before INIT_SUCCESSFULLY the context is queued. A second pay call before then replaces
        // the first queued context.
        if(initialized){
            try {
                PaymentController.getInstance().startPayment(activityRef.get(),context);
            } catch (PaymentException e) {
                showMessage(e.getMessage());
                publishAction(null);
            }
        }
        else {
            pendingPayment = context;
        }
    }

    @Override
    public void reverse(CardPayAction action) {
        // A return runs as a RETURN reversal and routes its result like a payment.
        state = State.CANCELLATION;
        reverse(action, PaymentController.ReverseAction.RETURN);
    }

   @Override
    public void emergencyReverse(CardPayAction action) {
        // For any reader type other than TTK, cancel() shuts the controller down and clears
        // initialized. The reversal below is then queued and starts after the reader initializes
        // again.
        if(settings.getReaderType()!=PaymentController.ReaderType.TTK){
            cancel();
        }
        // Set after cancel() and before the reversal, so the callbacks from this reversal go to
        // notifyFinished.
        state = State.EMERGENCY_CANCELLATION;
        reverse(action, PaymentController.ReverseAction.CANCEL);
    }

    /**
     * Used by both reverse and emergencyReverse. They differ only in the ReverseAction passed in
     * and in the state set beforehand.
     */
    private void reverse(CardPayAction action, PaymentController.ReverseAction method) {
        if(!PaymentController.getInstance().isConnected()){
            PaymentController.getInstance().enable();
        }
        final ReversePaymentContext context = new ReversePaymentContext();
        //Задает ID операции, на который отменяется/возвращается.
        context.setTransactionID(action.getTransactionId());
        //Задает вид операции (отмена или возврат)
        context.setAction(method);
        //Задает сумму операции
        context.setReturnAmount(Double.valueOf(String.valueOf(action.getSlip().getAmount())));
        //Задает валюту операции
        context.setCurrency(PaymentController.Currency.RUB);
        //Задает номер транзакции (ERN)
        context.setErn(new Random().nextInt());
        // Without initialization the context is queued for the INIT_SUCCESSFULLY handler. A later
        // reversal before then replaces it.
        if(initialized){
           try {
                PaymentController.getInstance().reversePayment(activityRef.get(), context);
            } catch (PaymentException e) {
                // A failure to start is reported through publishAction(null), whatever state is
                // set.
                showMessage(e.getMessage());
                publishAction(null);
            }
        }
        else{
           pendingReversal = context;
        }
    }

    @Override
    public String formatSlip(Slip slip) {
        // A null slip gives an empty string. Otherwise the result is nine labelled lines joined by
        // "\n" with no newline at the end, and the masked card sits on its own indented line under
        // the IIN.
        StringBuilder sb = new StringBuilder();
        if(slip!=null){
            sb.append("Операция: ");
            sb.append(slip.getActionName());
            sb.append("\n");
            sb.append("Транзакция: ");
            sb.append(slip.getId());
            sb.append("\n");
            sb.append("Дата операции: ");
            sb.append(slip.getDate());
            sb.append("\n");
            sb.append("Терминал: ");
            sb.append(slip.getTerminal());
            sb.append("\n");
            sb.append("Карта: ");
            sb.append(slip.getApplicationName());
            sb.append("\n");
            sb.append("       ");
            sb.append(slip.getCard());
            sb.append("\n");
            sb.append("Клиент");
            sb.append(slip.getCardholder());
            sb.append("\n");
            sb.append("Сумма: ");
            sb.append(slip.getAmount());
            sb.append("\n");
            sb.append("Комиссия: ");
            sb.append(slip.getCommission());
        }
        return sb.toString();
    }

    /**
     * The same value tags every CardPayAction built in onFinished.
     */
    public CardProviderDtoType getProvider() {
        return CardProviderDtoType.IBOX_PRO;
    }

    @Override
    public void cancel(){
        // Disables the reader and calls the controller's onDestroy. Clearing initialized makes the
        // next pay or reverse queue its context until INIT_SUCCESSFULLY is seen again.
        PaymentController.getInstance().disable();
        PaymentController.getInstance().onDestroy();
        initialized = false;
    }
}
