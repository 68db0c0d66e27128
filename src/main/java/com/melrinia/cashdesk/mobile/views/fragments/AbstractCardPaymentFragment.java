/*
 * Runs one card payment or refund for a stored receipt, then drives printing of the card slip and
 * the fiscal receipt. It works as a state machine in which each state resets the buttons and
 * appends a status line. startTransaction builds a payment handler from the subclass and attaches
 * soft-referencing callbacks, then either resumes a transaction already recorded for the receipt
 * or starts a new pay or reverse call. Handler results come back through handleAction and
 * onEmergencyCancelled, and print results arrive as sticky EventBus events in onReceiptPrinted.
 * The receipt and its card action are looked up again on most steps, so stored data, not fields,
 * decides the next step.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrinia.cashdesk.client.bean.CardPayAction;
import com.melrinia.cashdesk.client.bean.ReceiptActionType;
import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptHistoryDto;
import com.melrinia.cashdesk.client.bean.Slip;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.card_payment.CardPaymentBase;
import com.melrinia.cashdesk.mobile.card_payment.DataphoneCardPayment;
import com.melrinia.cashdesk.mobile.card_payment.DataphoneCardPayment2;
import com.melrinia.cashdesk.mobile.card_payment.ExternalTerminalCardPayment;
import com.melrinia.cashdesk.mobile.card_payment.IngenicoCardPayment;
import com.melrinia.cashdesk.mobile.card_payment.VtbCardPayment;
import com.melrinia.cashdesk.mobile.db.dao.CardPaySystemDao;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptHistoryDao;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptTable;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.models.CardPaySystem;
import com.melrinia.cashdesk.mobile.util.AppUtils;
import com.melrinia.cashdesk.mobile.util.ClickObservables;
import com.melrinia.cashdesk.mobile.util.CommonUtils;
import com.melrinia.cashdesk.mobile.util.SnackbarUtils;
import com.melrinia.cashdesk.mobile.json.JsonUtils;
import com.melrinia.cashdesk.mobile.views.ReceiptsActivity;
import com.melrinia.cashdesk.mobile.views.tasks.KkmTask;
import com.melrinia.cashdesk.mobile.views.tasks.PrintSlipTask;
import com.melrinia.cashdesk.mobile.views.tasks.ReceiptCloseTask;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.lang.ref.SoftReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subclasses supply the payment handler and the title icon. The presenter's onDone is called when
 * the user finishes with the done button, or automatically after a successful receipt print when
 * no QR hand-off applies.
 */
public abstract class AbstractCardPaymentFragment extends BaseFragment<AbstractCardPaymentFragment.DoneListener> {

    /**
     * Filled from the arguments in onCreate and passed on to ReceiptCloseTask when the receipt is
     * printed.
     */
    protected Long placeId;
    protected Integer visitorId;
    protected String receiptId;
    protected CardPaySystem cardPaySystem;
    /**
     * Replaced at every transaction start, including retries, and set to null after a failed
     * transaction; onDestroy cancels whichever handler is current.
     */
    protected CardPaymentBase cardPayment;
    protected View progressBar;

    private TextView statusText;
    private ImageView qrImage;
    private View printButton;
    private View cancelButton;
    private View printSlipButton;
    private View doneButton;
    private View tryAgainButton;
    private ImageView titleImage;

    /**
     * The last state passed to setState; it is read only to tell whether a receipt print result
     * belongs to a receipt cancellation.
     */
    private State state;

    /**
     * Each constant selects, in setState, the status line, the visible buttons and any follow-up
     * step.
     */
    private enum State {
        TRANSACTION_IN_PROGRESS,
        TRANSACTION_OK,
        TRANSACTION_FAIL,
        INIT_PROTOCOL,
        ERROR_CARD_PAY_ACTION_NOT_FOUND,
        EMERGENCY_CANCELLATION_IN_PROGRESS,
        EMERGENCY_CANCELLATION_OK,
        EMERGENCY_CANCELLATION_FAIL,
        RECEIPT_PRINT_IN_PROGRESS,
        RECEIPT_PRINT_OK,
        RECEIPT_PRINT_FAIL,
        SLIP_PRINT_IN_PROGRESS,
        SLIP_PRINT_OK,
        SLIP_PRINT_FAIL,
        RECEIPT_CANCELLATION_IN_PROGRESS,
        RECEIPT_CANCELLATION_OK,
        RECEIPT_CANCELLATION_FAIL
    }

    /**
     * Called at every transaction start, including each retry, and the result replaces cardPayment
     * before callbacks are attached.
     */
    protected abstract CardPaymentBase createCardPaymentHandler();

    protected abstract int getStatusIconRes();

    /**
     * placeId must be non-null because putLong unboxes it. visitorId travels as a string and is
     * left out when null, so onCreate can tell an absent visitor from a real one.
     */
    protected static Bundle createArguments(String receiptId, Long placeId, Integer visitorId, int cardPaySystemId) {
        Bundle args = new Bundle();
        args.putLong("PLACE_ID", placeId);
        if (visitorId != null) {
            args.putString("SELECTED_VISITOR", String.valueOf(visitorId));
        }
        args.putString("RECEIPT_ID", receiptId);
        args.putInt("CPS_ID", cardPaySystemId);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.receiptId = getArguments().getString("RECEIPT_ID");
        // The card pay system id is stored as an int but looked up by its string form, e.g. id 3
        // is found with "3".
        this.cardPaySystem = (CardPaySystem) new CardPaySystemDao().findById(String.valueOf(getArguments().getInt("CPS_ID")));
        this.placeId = getArguments().getLong("PLACE_ID");
        // The visitor is optional; visitorId stays null unless createArguments stored one.
        String selectedVisitor = getArguments().getString("SELECTED_VISITOR");
        if (selectedVisitor != null) {
            this.visitorId = Integer.parseInt(selectedVisitor);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Balances the registration in onViewCreated so that no print result is delivered to a
        // detached fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only on tablets is the screen held in its current orientation during the payment. API 18
        // and above lock it directly; older versions pin portrait or landscape explicitly from the
        // current configuration.
        if (getResources().getBoolean(R.bool.isTablet)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
        View view = inflater.inflate(R.layout.dialog_fragment_layout, container, false);
        // The card payment content is inflated into the frame of the shared dialog shell, so both
        // layouts must be present.
        inflater.inflate(R.layout.dialog_fragment_content_card_payment, (ViewGroup) view.findViewById(R.id.frame));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before clicks are wired and before startTransaction, because
        // setState and the callbacks write to these fields straight away.
        bindViews(view);
        bindClicks();
        startTransaction();
        titleImage.setImageDrawable(getResources().getDrawable(getStatusIconRes()));
        // Registered once the views are bound, since a sticky result is delivered at once. The view
        // can be created again for the same instance, and EventBus refuses a second registration
        // of one subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void bindViews(View view) {
        statusText = view.findViewById(R.id.text_status);
        cancelButton = view.findViewById(R.id.button_cancel);
        printButton = view.findViewById(R.id.button_print);
        tryAgainButton = view.findViewById(R.id.button_try_again);
        printSlipButton = view.findViewById(R.id.button_print_slip);
        progressBar = view.findViewById(R.id.progress_bar);
        doneButton = view.findViewById(R.id.button_done);
        titleImage = view.findViewById(R.id.text_title);
        qrImage = view.findViewById(R.id.qr_info);
    }

    private void bindClicks() {
        // Retry clears the status text and starts over with a fresh handler, since a failed
        // transaction has already cancelled and dropped the old one. Errors thrown while starting
        // are shown in a persistent snackbar instead of crashing.
        addDisposable(ClickObservables.clicksThrottled(tryAgainButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {
                statusText.setText("");
                setState(State.TRANSACTION_IN_PROGRESS);
                try {
                    startTransaction();
                } catch (Exception e) {
                    SnackbarUtils.showPersistentSnackbar(getActivity(), e.getMessage());
                }
            }
        }));

        // Emergency cancel reverses the card transaction recorded for the receipt; start errors
        // are shown in a snackbar.
        addDisposable(ClickObservables.clicksThrottled(cancelButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {
                statusText.setText("");
                try {
                    cancelEmergency();
                } catch (Exception e) {
                    SnackbarUtils.showPersistentSnackbar(getActivity(), e.getMessage());
                }
            }
        }));

        addDisposable(ClickObservables.clicksThrottled(printButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {
                printReceipt();
            }
        }));

        addDisposable(ClickObservables.clicksThrottled(printSlipButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {
                printSlip();
            }
        }));

        // Disconnects the cash register if needed and hands control back to the presenter.
        // performClick on this button is also how RECEIPT_PRINT_OK ends the flow.
        addDisposable(ClickObservables.clicksThrottled(doneButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {
                AppUtils.disconnectKktIfNeeded();
                presenter.onDone();
            }
        }));
    }

    private void startTransaction() {
        // Callbacks are wrapped in soft references so the handler does not keep the fragment
        // reachable once it is gone.
        this.cardPayment = createCardPaymentHandler();
        this.cardPayment.attach(
                getActivity(),
                new WeakActionCallback(this),
                new WeakStatusCallback(this),
                new WeakResultCallback(this),
                new WeakPinPadCallback(this)
        );
        CardPayAction action = getCardPayAction();
        ReceiptDto receipt = getReceipt();
        // A stored action whose refund flag matches the receipt's direction, plus a transaction id
        // on the receipt, means the card step already succeeded. For example, a payment receipt
        // (isPayment true) with an action whose isRefund is false gives false != true, so the
        // transaction is resumed instead of charging the card again. After an emergency cancel the
        // receipt's transaction id is null, so a new transaction starts.
        boolean needToCompleteEmergency = action != null && receipt.getCardTransactionId() != null && action.isRefund() != receipt.isPayment();
        if (needToCompleteEmergency) {
            completeTransaction(action);
        } else {
            setState(State.TRANSACTION_IN_PROGRESS);
            // часть обработчиков запускается сразу в фоне, остальные - с задержкой 400 мс
            if (CommonUtils.isImmediateCardPaymentStart() || this.cardPayment instanceof IngenicoCardPayment || this.cardPayment instanceof VtbCardPayment
                    || this.cardPayment instanceof ExternalTerminalCardPayment || this.cardPayment instanceof DataphoneCardPayment2
                    || this.cardPayment instanceof DataphoneCardPayment
            ) {
                // On this path startCardPayment runs off the main thread, which is why its
                // not-found branch posts setState through statusText.
                App.executeAsync(() -> startCardPayment());
            } else {
                // The Handler is bound to the calling thread's looper, so the delayed start runs
                // on the main thread 400 ms later.
                new Handler().postDelayed(() -> {
                    startCardPayment();
                }, 400);
            }
        }
    }

    protected ReceiptDto getReceipt() {
        return new ReceiptTable().findById(receiptId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cardPayment != null) {
            // Stops any transaction still running when the fragment is destroyed.
            cardPayment.cancel();
        }
    }

    @Override
    protected String getTitle() {
        return getString(getReceipt().isPayment() ? R.string.card_payment : R.string.card_payment_refund);
    }

    /**
     * Returns the card action recorded in the receipt history, or null if none was recorded;
     * callers check for null where a missing action is expected.
     */
    private CardPayAction getCardPayAction() {
        return new ReceiptHistoryDao().findCardPayAction(String.valueOf(getReceipt().getId()));
    }

    /**
     * Every state begins with all buttons and the progress bar hidden, so each case shows only
     * what it needs.
     */
    private void setState(State state) {
        hideAllButtons();
        this.state = state;
        switch (state) {
            case INIT_PROTOCOL:
                appendStatus("Инициализация пин-пада");
                progressBar.setVisibility(View.VISIBLE);
                break;
            case TRANSACTION_IN_PROGRESS:
                appendStatus("Транзакция начата");
                progressBar.setVisibility(View.VISIBLE);
                break;
            case TRANSACTION_OK:
                appendStatus("Транзакция проведена успешно");
                printButton.setVisibility(View.VISIBLE);
                if (getReceipt().isPayment()) {
                    cancelButton.setVisibility(View.VISIBLE);
                }
                // When the pin pad has already printed the slip, the flow goes straight to the
                // fiscal receipt; otherwise the slip is printed first, and SLIP_PRINT_OK then
                // triggers the receipt.
                if (getCardPayAction().isSlipPrintedOnPinPad()) {
                    printReceipt();
                } else {
                    printSlip();
                }
                break;
            case TRANSACTION_FAIL:
                appendStatus("Ошибка при совершении транзакции");
                tryAgainButton.setVisibility(View.VISIBLE);
                // The handler is cancelled and dropped so that retry builds a new one through
                // createCardPaymentHandler.
                if (cardPayment != null) {
                    cardPayment.cancel();
                    cardPayment = null;
                }
                break;
            case EMERGENCY_CANCELLATION_IN_PROGRESS:
                appendStatus("Аварийная отмена транзакции начата");
                progressBar.setVisibility(View.VISIBLE);
                break;
            case EMERGENCY_CANCELLATION_OK:
                appendStatus("Аварийная отмена транзакции проведена успешно");
                break;
            case EMERGENCY_CANCELLATION_FAIL:
                appendStatus("Ошибка при совершении аварийной отмены транзакции");
                printButton.setVisibility(View.VISIBLE);
                if (getReceipt().isPayment()) {
                    cancelButton.setVisibility(View.VISIBLE);
                }
                break;
            case ERROR_CARD_PAY_ACTION_NOT_FOUND:
                appendStatus("Не найдена транзакция для отмены");
                break;
            case RECEIPT_PRINT_IN_PROGRESS:
                appendStatus("Печать чека");
                break;
            case RECEIPT_PRINT_OK:
                appendStatus("Чек распечатан");
                // With the receipt QR option on a fiscal register, the hosting ReceiptsActivity
                // takes over printing; this cast requires the fragment to be hosted by that
                // activity. Otherwise the flow ends through the done button.
                if (CommonUtils.isReceiptQrEnabled() && CommonUtils.isFiscalKkt()) {
                    if (getActivity() != null) {
                        ((ReceiptsActivity) getActivity()).printReceipt(receiptId);
                    }
                } else {
                    doneButton.performClick();
                }
                break;
            case RECEIPT_PRINT_FAIL:
                appendStatus("Ошибка при печати чека");
                printButton.setVisibility(View.VISIBLE);
                if (getReceipt().isPayment()) {
                    cancelButton.setVisibility(View.VISIBLE);
                }
                break;
            case SLIP_PRINT_IN_PROGRESS:
                appendStatus("Печать слип чека");
                break;
            case SLIP_PRINT_OK:
                // Clicking the print button goes through the subscription set up in bindClicks,
                // which calls printReceipt, even though hideAllButtons has just hidden the button.
                printButton.performClick();
                break;
            case SLIP_PRINT_FAIL:
                appendStatus("Ошибка при печати слип чека");
                printSlipButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.VISIBLE);
                doneButton.setVisibility(View.GONE);
                break;
            case RECEIPT_CANCELLATION_IN_PROGRESS:
                appendStatus("Отмена чека");
                break;
            case RECEIPT_CANCELLATION_OK:
                appendStatus("Отмена чека выполнена");
                break;
            case RECEIPT_CANCELLATION_FAIL:
                appendStatus("Ошибка при отмене чека, закончите возврат в ручную");
                break;
            default:
                break;
        }
    }

    // вызывается обработчиком оплаты, по умолчанию ничего не делает
    protected void onPinPadReady() {

    }

    /**
     * The status text is never cleared here; status lines build up until retry, cancel or showSlip
     * replace them.
     */
    private void hideAllButtons() {
        printButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        tryAgainButton.setVisibility(View.GONE);
        printSlipButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        doneButton.setVisibility(View.GONE);
    }

    /**
     * Without a recorded card action there is nothing to reverse, so the error state is shown and
     * the handler is not called.
     */
    private void cancelEmergency() {
        if (getCardPayAction() == null) {
            setState(State.ERROR_CARD_PAY_ACTION_NOT_FOUND);
        } else {
            setState(State.EMERGENCY_CANCELLATION_IN_PROGRESS);
            cardPayment.emergencyReverse(getCardPayAction());
        }
    }

    private void startCardPayment() {
        if (getReceipt().isPayment()) {
            cardPayment.pay(getReceipt().getCardAmount(), this.receiptId);
        } else {
            CardPayAction cardPayAction = getCardPayAction();
            if (cardPayAction == null) {
                // Posted to the view because this method can run on a background thread and
                // setState changes views.
                statusText.post(() -> setState(State.ERROR_CARD_PAY_ACTION_NOT_FOUND));
            } else {
                if (cardPayAction.getSlip() != null) {
                    // Before the reverse call, the slip amount is overwritten with this receipt's
                    // card amount, so the reversal uses the refund receipt's amount rather than
                    // the original payment's.
                    cardPayAction.getSlip().setAmount(getReceipt().getCardAmount().floatValue());
                }
                cardPayment.reverse(cardPayAction);
            }
        }
    }

    private void handleAction(CardPayAction action) {
        // An action ends any error display, so a QR shown by onError is hidden. A null action
        // counts as a failed transaction.
        if (qrImage != null) {
            qrImage.setVisibility(View.GONE);
        }
        if (action == null) {
            failTransaction();
        } else {
            completeTransaction(action);
        }
    }

    /**
     * The slip replaces the whole status text; later status lines are appended below it. A missing
     * slip adds only a dash.
     */
    private void showSlip(CardPayAction action) {
        Slip slip = action.getSlip();
        if (slip == null) {
            appendStatus("-");
        } else {
            statusText.setText(cardPayment.formatSlip(slip));
        }
    }

    private void appendStatus(String status) {
        statusText.append("\n" + status);
    }

    private void generateQrAsync(String errorMessage) {
        App.executeAsync(() -> {
            generateQr(errorMessage);
        });
    }

    /**
     * Encodes the error message as a 1024 by 1024 QR matrix and copies it pixel by pixel into an
     * RGB_565 bitmap, black for set modules and white otherwise. It runs through App.executeAsync,
     * so the bitmap is handed to the UI thread for display.
     */
    private void generateQr(String errorMessage) {
        QRCodeWriter qrWriter = new QRCodeWriter();
        try {
            BitMatrix result = qrWriter.encode(errorMessage, BarcodeFormat.QR_CODE, 1024, 1024);
            int width = result.getWidth();
            int height = result.getHeight();
            Bitmap qrBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            for (int x = 0; x < width; x++) {
                for (int y = 0; y < height; y++) {
                    qrBitmap.setPixel(x, y, result.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }

            // The fragment may already be detached when encoding finishes; the QR is then not
            // shown.
            Activity activity = getActivity();
            if (activity != null) {
                activity.runOnUiThread(() -> {
                    showQr(qrBitmap);
                });
            }

        } catch (Exception ilex) {
        }

    }

    private void showQr(Bitmap qr) {
        qrImage.setVisibility(View.VISIBLE);
        qrImage.setImageBitmap(qr);
    }

    /**
     * Records the transaction on the receipt: the refund flag follows the receipt's direction, and
     * the transaction id and provider are stored before any print step, so a restart can resume
     * from the database.
     */
    private void completeTransaction(CardPayAction action) {
        ReceiptDto receipt = getReceipt();
        action.setRefund(!receipt.isPayment());
        receipt.setCardTransactionId(action.getTransactionId());
        receipt.setCardReaderProvider(action.getProvider());
        new ReceiptTable().updateWithCardAction(receipt, action);
        showSlip(action);
        // Resumes from the furthest step already done: a printed receipt skips to the end, and a
        // printed slip goes straight to receipt printing. Otherwise TRANSACTION_OK starts the
        // print chain.
        if (receipt.isReceiptPrinted()) {
            onReceiptPrintSuccess();
        } else if (receipt.isSlipPrinted()) {
            onSlipPrintSuccess();
        } else {
            setState(State.TRANSACTION_OK);
        }
    }

    private void failTransaction() {
        setState(State.TRANSACTION_FAIL);
    }

    /**
     * Called by the handler when an emergency reversal finishes. On success the receipt loses its
     * transaction id, so startTransaction will not resume the cancelled transaction.
     */
    private void onEmergencyCancelled(boolean isSuccess) {
        if (isSuccess) {
            ReceiptDto receipt = getReceipt();
            receipt.setCardTransactionId(null);
            new ReceiptTable().updateReceipt(receipt);
            ReceiptHistoryDto actionDto = new ReceiptHistoryDao().findAction(String.valueOf(receipt.getId()), ReceiptActionType.CARD_ACTION);
            if (actionDto != null) {
                // The stored card action is rewritten as a refund with no transaction id, so the
                // history no longer shows a live payment for this receipt.
                CardPayAction action = JsonUtils.fromJson(actionDto.getActionDescription(), CardPayAction.class);
                action.setRefund(true);
                action.setTransactionId(null);
                new ReceiptTable().updateWithCardAction(receipt, action);
            }
            setState(State.EMERGENCY_CANCELLATION_OK);
        } else {
            setState(State.EMERGENCY_CANCELLATION_FAIL);
        }
    }

    protected void printReceipt() {
        setState(State.RECEIPT_PRINT_IN_PROGRESS);
        // Closes and prints the receipt asynchronously; the outcome arrives as a
        // ReceiptCloseResult in onReceiptPrinted.
        new ReceiptCloseTask(Long.parseLong(receiptId), placeId, visitorId, true).executeAsync();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiptPrinted(KkmTask.TaskResult taskResult) {
        // The sticky event is removed on receipt so that a later registration, for example after
        // the view is rebuilt, does not handle the same result twice.
        EventBus.getDefault().removeStickyEvent(taskResult);
        if (taskResult.getValue() instanceof ReceiptCloseTask.ReceiptCloseResult) {
            ReceiptCloseTask.ReceiptCloseResult result = (ReceiptCloseTask.ReceiptCloseResult) taskResult.getValue();
            // A null result value counts as failure, just like false.
            if (result.getValue() != null && result.getValue()) {
                onReceiptPrintSuccess();
            } else {
                onReceiptPrintFailed();
            }
        } else if (taskResult.getValue() instanceof PrintSlipTask.PrintSlipResult) {
            PrintSlipTask.PrintSlipResult result = (PrintSlipTask.PrintSlipResult) taskResult.getValue();
            if (result.getValue() != null && result.getValue()) {
                onSlipPrintSuccess();
            } else {
                onSlipPrintFailed();
            }
        }
    }

    private void onReceiptPrintSuccess() {
        // A print result that arrives while a receipt cancellation is in progress counts as the
        // outcome of that cancellation.
        if (state == State.RECEIPT_CANCELLATION_IN_PROGRESS) {
            setState(State.RECEIPT_CANCELLATION_OK);
        } else {
            setState(State.RECEIPT_PRINT_OK);
        }
    }

    private void onReceiptPrintFailed() {
        if (state == State.RECEIPT_CANCELLATION_IN_PROGRESS) {
            setState(State.RECEIPT_CANCELLATION_FAIL);
        } else {
            setState(State.RECEIPT_PRINT_FAIL);
        }
    }

    private void printSlip() {
        setState(State.SLIP_PRINT_IN_PROGRESS);
        // The slip outcome arrives as a PrintSlipResult in onReceiptPrinted.
        new PrintSlipTask(receiptId).executeAsync();
    }

    private void onSlipPrintSuccess() {
        setState(State.SLIP_PRINT_OK);
    }

    private void onSlipPrintFailed() {
        setState(State.SLIP_PRINT_FAIL);
    }

    public void closeDialog() {
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_close_blue_24dp;
    }

    /**
     * Forwards handler actions to handleAction only while the fragment is still reachable through
     * the soft reference; otherwise the call is dropped.
     */
    private static class WeakActionCallback implements CardPaymentBase.ActionListener {

        private SoftReference<AbstractCardPaymentFragment> fragmentRef;

        private WeakActionCallback(AbstractCardPaymentFragment fragment) {
            this.fragmentRef = new SoftReference<>(fragment);
        }

        @Override
        public void onAction(CardPayAction action) {
            if (fragmentRef.get() != null) {
                fragmentRef.get().handleAction(action);
            }
        }
    }

    /**
     * Reports the outcome of an emergency reversal to onEmergencyCancelled, if the fragment is
     * still reachable.
     */
    private static class WeakResultCallback implements CardPaymentBase.FinishListener {

        private SoftReference<AbstractCardPaymentFragment> fragmentRef;

        private WeakResultCallback(AbstractCardPaymentFragment fragment) {
            this.fragmentRef = new SoftReference<>(fragment);
        }

        @Override
        public void onFinish(boolean isSuccess) {
            if (fragmentRef.get() != null) {
                fragmentRef.get().onEmergencyCancelled(isSuccess);
            }
        }
    }

    /**
     * Passes the handler's continue signal to the onPinPadReady hook, which subclasses may
     * override.
     */
    private static class WeakPinPadCallback implements CardPaymentBase.ContinueListener {

        private SoftReference<AbstractCardPaymentFragment> fragmentRef;

        private WeakPinPadCallback(AbstractCardPaymentFragment fragment) {
            this.fragmentRef = new SoftReference<>(fragment);
        }

        @Override
        public void onContinue() {
            if (fragmentRef.get() != null) {
                fragmentRef.get().onPinPadReady();
            }
        }
    }

    /**
     * Ordinary messages are appended to the status text, while error messages are turned into a QR
     * image.
     */
    private static class WeakStatusCallback implements CardPaymentBase.MessageListener {

        private SoftReference<AbstractCardPaymentFragment> fragmentRef;

        private WeakStatusCallback(AbstractCardPaymentFragment fragment) {
            this.fragmentRef = new SoftReference<>(fragment);
        }

        @Override
        public void onMessage(String message) {
            if (fragmentRef.get() != null) {
                fragmentRef.get().appendStatus(message);
            }
        }

        @Override
        public void onError(String message) {
            // The error text is encoded as a QR code on a background thread rather than added to
            // the status text.
            if (fragmentRef.get() != null) {
                fragmentRef.get().generateQrAsync(message);
            }
        }
    }

    /**
     * Implemented by the presenter of this fragment; onDone is its only method.
     */
    public interface DoneListener {

        void onDone();
    }
}
