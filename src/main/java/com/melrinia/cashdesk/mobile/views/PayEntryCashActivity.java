/*
 * Shows a screen with two choices, cash entry and cash payout, inside the shared menu layout. Both
 * open CashActivity, differing only in the receipt type extra. The toolbar's back arrow finishes
 * the activity. Both click subscriptions are passed to addDisposable.
 */
package com.melrinia.cashdesk.mobile.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.util.ClickObservables;

import io.reactivex.functions.Consumer;

public class PayEntryCashActivity extends BaseActivity {
    /**
     * Builds a plain intent with no extras, since this screen needs none.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, PayEntryCashActivity.class);
    }

    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        // Inflating with R.id.frame as root attaches the content directly into the container of
        // activity_menu.
        getLayoutInflater().inflate(R.layout.inflate_pay_entry_cash_activity_content, (ViewGroup) findViewById(R.id.frame));
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.entry_pay_cash_title));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Tapping the cash entry row opens CashActivity with ENTRY_CASH. The payout row below uses
        // PAY_CASH.
        addDisposable(ClickObservables.clicksThrottled(findViewById(R.id.linear_entry_cash))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object object) throws Exception {
                        startActivity(new Intent(PayEntryCashActivity.this, CashActivity.class)
                                .putExtra(CashActivity.EXTRA_RECEIPT_TYPE, ReceiptDtoType.ENTRY_CASH));
                    }
                }));

        addDisposable(ClickObservables.clicksThrottled(findViewById(R.id.linear_pay_cash))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object object) throws Exception {
                        startActivity(new Intent(PayEntryCashActivity.this, CashActivity.class)
                                .putExtra(CashActivity.EXTRA_RECEIPT_TYPE, ReceiptDtoType.PAY_CASH));
                    }
                }));
    }
}
