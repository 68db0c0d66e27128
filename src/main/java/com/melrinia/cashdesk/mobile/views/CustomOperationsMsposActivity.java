/*
 * Shows a menu of three Mspos operations: registration and re-registration, receipts, and
 * correction. Each row is clicked through a throttled click stream, and each click starts its own
 * activity. The toolbar's back arrow closes the screen.
 */
package com.melrinia.cashdesk.mobile.views;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.util.ClickObservables;

public class CustomOperationsMsposActivity extends BaseActivity {

    private LinearLayout registrationLayout;
    private LinearLayout correctionLayout;
    private LinearLayout receiptsLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        // The menu rows are inflated into the frame of the shared menu layout. This must happen
        // before the findViewById calls below.
        getLayoutInflater().inflate(R.layout.include_custom_operations_mspos, (ViewGroup) this.findViewById(R.id.frame));
        Toolbar toolbar = setupToolbar(getString(R.string.custom_operations_item));
        toolbar.setSubtitle(getString(R.string.custom_operations_item_info));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        // The navigation arrow finishes this activity instead of navigating up.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        registrationLayout = (LinearLayout) findViewById(R.id.linear_registration_and_reregistration);
        receiptsLayout = (LinearLayout) findViewById(R.id.linear_receipts);
        correctionLayout = (LinearLayout) findViewById(R.id.linear_correction);
        // Each subscription is handed to addDisposable. The click object is passed to the handler
        // and ignored there.
        addDisposable(ClickObservables.clicksThrottled(registrationLayout).subscribe(this::openRegistration));
        addDisposable(ClickObservables.clicksThrottled(receiptsLayout).subscribe(this::openReceipts));
        addDisposable(ClickObservables.clicksThrottled(correctionLayout).subscribe(this::openCorrection));
    }

    /**
     * Opens MsposRegistrationActivity. The click argument exists only to match the subscriber
     * signature.
     */
    private void openRegistration(Object object) {
        Intent createCashier = new Intent(this, MsposRegistrationActivity.class);
        this.startActivity(createCashier);
    }

    private void openReceipts(Object object) {
        Intent openReceipts = new Intent(this, MsposReceiptActivity.class);
        this.startActivity(openReceipts);
    }

    private void openCorrection(Object object) {
        Intent makeCorrection = new Intent(this, MsposCorrectionActivity.class);
        this.startActivity(makeCorrection);
    }
}
