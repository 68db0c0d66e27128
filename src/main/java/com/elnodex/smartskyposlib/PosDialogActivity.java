/*
 * Shows a payment or cancel transaction as a dialog-style screen. onCreate binds the views, shows
 * the formatted amount and the type, and displays the wait-for-card icon with a stop button. Each
 * state update through onStateChanged becomes the status text, and connecting or data-exchange
 * states switch the screen to a spinner and remove the stop button. onTransactionResult then
 * replaces the spinner with an approved or declined icon on the UI thread.
 */
package com.elnodex.smartskyposlib;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.transition.TransitionManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

public class PosDialogActivity extends TransactionActivity {
    ViewGroup container;
    ProgressBar progressBar;
    ImageView resultIcon, waitCardIcon;
    TextView statusText;
    TextView amountText;
    TextView typeText;
    ImageButton stopButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ElnodexResources.LayoutIds.elnodex_activity_pos_dialogs);
        container = findViewById(ElnodexResources.ViewIds.elnodexClPos);
        progressBar = findViewById(ElnodexResources.ViewIds.elnodexProgressBar);
        // Tints the indeterminate spinner drawable blue.
        DrawableCompat.setTint(progressBar.getIndeterminateDrawable(), Color.BLUE);
        resultIcon = findViewById(ElnodexResources.ViewIds.elnodexImResult);
        waitCardIcon = findViewById(ElnodexResources.ViewIds.elnodexIvWaitCard);
        statusText = findViewById(ElnodexResources.ViewIds.elnodexTvStatus);
        amountText = findViewById(ElnodexResources.ViewIds.elnodexTvAmount);
        typeText = findViewById(ElnodexResources.ViewIds.elnodexTvType);
        stopButton = findViewById(ElnodexResources.ViewIds.elnodexImStop);
        amountText.setText(getString(ElnodexResources.StringIds.elnodex_amount, AmountFormatter.formatAmount(transactionParams.getAmount())));
        // Initial screen: the spinner stays hidden until a connecting or data-exchange state
        // arrives, and the card prompt and stop button are shown.
        progressBar.setVisibility(View.INVISIBLE);
        waitCardIcon.setVisibility(View.VISIBLE);
        stopButton.setVisibility(View.VISIBLE);
        // A transactionType of 1 gets the cancel label, and any other value gets the payment
        // label.
        if (transactionType == 1) {
            typeText.setText(ElnodexResources.StringIds.elnodex_type_cancel);
        } else {
            typeText.setText(ElnodexResources.StringIds.elnodex_type_payment);
        }
        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // queryFinished comes from TransactionActivity.
                queryFinished();
            }
        });
    }

    @Override
    protected void onStateChanged(int state, String payLoad) {
        // Any other state only changes the status text, leaving the icons as they are.
        if (state == State.CONNECTING
                .getCode()
                || state == State.DATA_EXCHANGE
                .getCode()) {
            progressBar.setVisibility(View.VISIBLE);
            resultIcon.setVisibility(View.INVISIBLE);
            waitCardIcon.setVisibility(View.INVISIBLE);
            // GONE also frees the button's layout space, so the user can no longer stop the
            // transaction once the exchange has begun.
            stopButton.setVisibility(View.GONE);
        }
        statusText.setText(payLoad);
    }

    @Override
    protected void onTransactionResult(final ResultParcel result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // beginDelayedTransition needs API 19, so older devices switch views without
                // animation.
                if (Build.VERSION.SDK_INT >= 19) {
                    TransitionManager.beginDelayedTransition(container);
                }
                progressBar.setVisibility(View.INVISIBLE);
                // Only an rc of exactly "00" counts as approved, and a null or any other rc shows
                // declined. Calling equals on the literal keeps a null rc from throwing.
                if ("00".equals(result.getRc())) {
                    resultIcon.setImageDrawable(getResources().getDrawable(ElnodexResources.DrawableIds.elnodex_baseline_check_circle_outline_24));
                    statusText.setText(ElnodexResources.StringIds.elnodex_status_approved);
                } else {
                    resultIcon.setImageDrawable(getResources()
                            .getDrawable(ElnodexResources.DrawableIds.elnodex_baseline_cancel_24));
                    statusText.setText(ElnodexResources.StringIds.elnodex_status_declined);
                }
                waitCardIcon.setVisibility(View.INVISIBLE);
                resultIcon.setVisibility(View.VISIBLE);
            }
        });
        // Keep the result on screen for a moment
        if (result.getCode() == 0) {
            // Blocks whichever thread called onTransactionResult for 3000 ms, after the UI update
            // has been posted. A nonzero code returns at once.
            SystemClock.sleep(3000);
        }
    }
}
