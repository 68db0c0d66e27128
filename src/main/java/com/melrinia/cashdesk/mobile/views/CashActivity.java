/*
 * Reads an amount and an optional comment, accepts the amount only if it is positive, and starts
 * CashReceiptTask with the receipt type from the launching intent. The task's result arrives as a
 * sticky KkmTask.TaskResult on the main thread in onKkmCash, which clears the amount field and
 * then either closes the screen or shows a confirmation snackbar. The receipt type is read before
 * the layout is built, because the toolbar title is chosen from it.
 */
package com.melrinia.cashdesk.mobile.views;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.util.ClickObservables;
import com.melrinia.cashdesk.mobile.util.SnackbarUtils;
import com.melrinia.cashdesk.mobile.views.tasks.CashReceiptTask;
import com.melrinia.cashdesk.mobile.views.tasks.KkmTask;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.math.BigDecimal;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Cash entry (ENTRY_CASH) or payout (PAY_CASH) of the amount typed in, printed on the KKT.
 */
public class CashActivity extends BaseActivity {
    public static final String EXTRA_RECEIPT_TYPE = "EXTRA_RECEIPT_TYPE";

    private ReceiptDtoType receiptType;
    private TextInputLayout amountLayout;
    private TextInputLayout commentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        receiptType = (ReceiptDtoType) getIntent().getSerializableExtra(EXTRA_RECEIPT_TYPE);
        setContentView(R.layout.activity_menu);
        // Any type other than PAY_CASH gets the entry title, including a null type when the extra
        // is missing.
        setupToolbarWithSubtitle(getString(receiptType == ReceiptDtoType.PAY_CASH ? R.string.pay_cash_title : R.string.entry_cash_title), null, true);
        getLayoutInflater().inflate(R.layout.cash_layout, (ViewGroup) findViewById(R.id.frame));

        amountLayout = (TextInputLayout) findViewById(R.id.text_input_amount);
        commentLayout = (TextInputLayout) findViewById(R.id.text_input_comment);
        Button actionButton = (Button) findViewById(R.id.action_button);
        addDisposable(ClickObservables.clicksThrottled(actionButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {
                submit();
            }
        }));
    }

    private void submit() {
        BigDecimal amount;
        try {
            // A comma is accepted as the decimal separator, so "12,50" becomes 12.50. Text that
            // BigDecimal cannot parse, including an empty field, becomes zero and is rejected
            // below.
            amount = new BigDecimal(amountLayout.getEditText().getText().toString().trim().replace(',', '.'));
        } catch (NumberFormatException e) {
            amount = BigDecimal.ZERO;
        }
        // Zero and negative amounts, such as "0,00" or "-5", show the error and return before any
        // task is started.
        if (amount.signum() <= 0) {
            amountLayout.setError(getString(R.string.error_cash_amount));
            return;
        }
        // Clears the error left by an earlier rejected attempt.
        amountLayout.setError(null);
        String comment = commentLayout.getEditText().getText().toString().trim();
        // The boolean argument is true only for ENTRY_CASH.
        new CashReceiptTask(comment, null, receiptType == ReceiptDtoType.ENTRY_CASH, amount, receiptType).executeAsync();
    }

    @SuppressWarnings("unused")
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onKkmCash(KkmTask.TaskResult result) {
        // Removing the sticky event keeps this result from being delivered again on a later
        // registration.
        EventBus.getDefault().removeStickyEvent(result);
        // The field is cleared in both branches, so another receipt needs a newly typed amount.
        amountLayout.getEditText().setText("");
        // Opened from the shift-closing dialog: back to the reports once the entry is printed.
        if (getIntent().getBooleanExtra("extra_from_dialog", false)) {
            finish();
        } else {
            SnackbarUtils.showSnackbar(this, getString(R.string.cash_done));
        }
    }
}
