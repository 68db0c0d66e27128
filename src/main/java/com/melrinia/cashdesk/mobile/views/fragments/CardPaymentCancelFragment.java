/*
 * Screen for the card part of a stored receipt, either a payment or a refund. Arguments carry the
 * receipt id, place and optional visitor, and onCreate reads them along with the receipt's card
 * amount, which the view shows beside a print button. Pressing print starts an asynchronous
 * ReceiptCloseTask. While attached, the fragment is registered on the EventBus and receives the
 * sticky task result on the main thread, popping two back-stack entries when the close succeeded.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptTable;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.util.ClickObservables;
import com.melrinia.cashdesk.mobile.util.MoneyFormat;
import com.melrinia.cashdesk.mobile.views.tasks.KkmTask;
import com.melrinia.cashdesk.mobile.views.tasks.ReceiptCloseTask;

import io.reactivex.functions.Consumer;

import java.math.BigDecimal;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CardPaymentCancelFragment extends BaseToolbarFragment {
    protected String receiptId;
    protected Long placeId;
    protected Integer visitorId;
    protected BigDecimal total;

    public static CardPaymentCancelFragment newInstance(String receiptId, Long placeId, Integer visitorId) {
        CardPaymentCancelFragment fragment = new CardPaymentCancelFragment();
        fragment.setArguments(buildArguments(receiptId, placeId, visitorId));
        // Retained across configuration changes, so the fields parsed in onCreate persist and
        // onCreate does not run again on rotation.
        fragment.setRetainInstance(true);
        return fragment;
    }

    protected static Bundle buildArguments(String receiptId, Long placeId, Integer visitorId) {
        Bundle args = new Bundle();
        // putLong unboxes placeId, so a null placeId throws NullPointerException here.
        args.putLong("PLACE_ID", placeId);
        if (visitorId != null) {
            // Stored as a string so that a missing visitor reads back as null in onCreate rather
            // than as a default number; for example, 7 is stored as "7" and parsed back to 7.
            args.putString("SELECTED_VISITOR", String.valueOf(visitorId));
        }
        args.putString("RECEIPT_ID", receiptId);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        receiptId = getArguments().getString("RECEIPT_ID");
        // The card amount is read once at creation, so later changes to the stored receipt do not
        // update the displayed total.
        total = getReceipt().getCardAmount();
        placeId = getArguments().getLong("PLACE_ID");
        String visitor = getArguments().getString("SELECTED_VISITOR");
        if (visitor != null) {
            visitorId = Integer.parseInt(visitor);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The check matters because onAttach can run again for the same retained instance, and
        // EventBus throws when a subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_fragment_layout, container, false);
        inflater.inflate(R.layout.dialog_fragment_content_card_payment_none, root.findViewById(R.id.frame));
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // For a refund (isPayment false) the action text is replaced with the refund message; a
        // payment keeps the layout's text.
        if (!getReceipt().isPayment()) {
            ((TextView) findView(R.id.card_payment_none_action)).setText(getString(R.string.card_payment_none_refund_message));
        }
        ((TextView) view.findViewById(R.id.text_total)).setText(getString(R.string.card_payment_none_total, MoneyFormat.formatRubles(total)));
        addDisposable(ClickObservables.clicksThrottled(view.findViewById(R.id.button_print_receipt))
            .subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object evt) {
                    printReceipt();
                }
            }));
    }

    @Override
    protected String getTitle() {
        return getString(getReceipt().isPayment() ? R.string.card_payment : R.string.card_payment_refund);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onReceiptPrinted(KkmTask.TaskResult taskResult) {
        // Removed first so that the sticky result is handled once and is not delivered again to a
        // later registration.
        EventBus.getDefault().removeStickyEvent(taskResult);
        // Results from other task types are ignored.
        if ((taskResult.getValue() instanceof ReceiptCloseTask.ReceiptCloseResult)) {
            ReceiptCloseTask.ReceiptCloseResult receiptCloseResult = (ReceiptCloseTask.ReceiptCloseResult) taskResult.getValue();
            // The screen is left only when the result is exactly TRUE (succeeded); null or false keeps it open.
            if (receiptCloseResult.getValue() == null || !receiptCloseResult.getValue()) return;
            // Go back two screens
            getSupportFragmentManager().popBackStack();
            getSupportFragmentManager().popBackStack();
        }
    }

    protected ReceiptDto getReceipt() {
        // Each call runs a fresh ReceiptTable lookup, so onCreate, onViewCreated and getTitle each
        // read the receipt separately.
        return new ReceiptTable().findById(receiptId);
    }

    protected void printReceipt() {
        // receiptId must be a decimal number string, for example "42" becomes 42L; otherwise
        // parseLong throws NumberFormatException.
        new ReceiptCloseTask(Long.parseLong(receiptId), placeId, visitorId,
                true).executeAsync();
    }
}
