/*
 * Card payment screen for PayMe that adds a signature step. On tablets, onCreateView first fixes
 * the screen orientation. onViewCreated looks up the signature frame, signature view and proceed
 * button. When the pin pad reports ready, the signature frame replaces the progress bar. Proceed
 * swaps them back and passes the signature view to cardPayment.continuePayment. onPinPadReady
 * therefore relies on the views found in onViewCreated.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.melrinia.cashdesk.mobile.card_payment.CardPaymentBase;
import com.melrinia.cashdesk.mobile.card_payment.PayMeCardPaymentProtocol;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.util.ClickObservables;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import ru.elsatra.PMCore.PMSignatureView;

public class PayMeFragment extends AbstractCardPaymentFragment {

    private View signatureFrame;
    private PMSignatureView signView;
    private Button proceedButton;

    public static PayMeFragment newInstance(String receiptId, Long sum, Integer placeId, int cardPaySystemId){
        PayMeFragment result = new PayMeFragment();
        result.setArguments(createArguments(receiptId, sum, placeId, cardPaySystemId));
        result.setRetainInstance(true);
        return result;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only tablets are locked. From API 18, SCREEN_ORIENTATION_LOCKED keeps the current
        // orientation. That constant does not exist earlier, so older versions fix the current
        // orientation explicitly. For example, an API 17 tablet held in landscape gets
        // SCREEN_ORIENTATION_LANDSCAPE.
        if(getResources().getBoolean(R.bool.isTablet)) {
            if (Build.VERSION.SDK_INT >= 18) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
            } else if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
        // The payment content is inflated into the frame of the shared dialog layout.
        View root = inflater.inflate(R.layout.dialog_fragment_layout, container, false);
        inflater.inflate(R.layout.dialog_fragment_content_card_payment_pay_me, (ViewGroup) root.findViewById(R.id.frame));
        return root;
    }

    @Override
    protected void onPinPadReady() {
        signatureFrame.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        addDisposable(ClickObservables.clicksThrottled(proceedButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object ignored) {
                // The signature frame is hidden and the progress bar shown before the call, so the
                // screen shows the waiting state while payment continues.
                signatureFrame.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                cardPayment.continuePayment(signView);
            }
        }));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The lookups run after super.onViewCreated so the view hierarchy is in place.
        signatureFrame = findView(R.id.signature_frame);
        signView = (PMSignatureView) findView(R.id.signView);
        proceedButton = (Button) findView(R.id.sign_proceed);
    }

    @Override
    protected CardPaymentBase createCardPaymentHandler() {
        return new PayMeCardPaymentProtocol(cardPaySystem);
    }

    @Override
    protected int getStatusIconRes() {
        return R.drawable.payme;
    }
}
