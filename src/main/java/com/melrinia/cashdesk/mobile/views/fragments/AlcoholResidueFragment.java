/*
 * A residue screen with three buttons, for requesting residues, sending them by email and showing
 * them, plus a text with the last refresh date. The hosting activity, if it implements the
 * listener, supplies the date and receives the button taps. onViewCreated fixes the order: it
 * captures the listener, binds the views, fills the header and then subscribes to clicks. That
 * order ensures both the header and the click handlers already see the listener.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.util.ClickObservables;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

public class AlcoholResidueFragment extends BaseToolbarFragment {

    private AlcoholResidueFragment.AlcoholResidueListener listener;

    private Button residueRequestButton;
    private Button sendEmailButton;
    private Button showButton;
    private TextView refreshDateText;

    public static AlcoholResidueFragment newInstance() {
        return new AlcoholResidueFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_alcohol_residue, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The listener is taken from the activity here rather than in onCreateView. Without it the
        // date text keeps its layout value and every button does nothing.
        final Activity activity = this.getActivity();

        if (activity instanceof AlcoholResidueFragment.AlcoholResidueListener) {
            this.listener = (AlcoholResidueFragment.AlcoholResidueListener) activity;
        }

        this.bindViews(view);
        this.setupHeader();
        this.subscribeClicks();
    }

    private void bindViews(View view) {
        this.residueRequestButton = view.findViewById(R.id.button_residue_request);
        this.sendEmailButton = view.findViewById(R.id.button_send_email);
        this.showButton = view.findViewById(R.id.button_show);
        this.refreshDateText = view.findViewById(R.id.text_refresh_date);
    }

    /**
     * The date is read once, when the view is created. A later change on the host side shows up
     * only when the view is built again.
     */
    private void setupHeader() {
        this.getToolbar().setTitle(AlcoholResidueFragment.this.getString(R.string.utm_residual_description));
        if (this.listener != null) {
            this.refreshDateText.setText(this.listener.getRefreshDate());
        }
    }

    /**
     * All three buttons follow the same pattern: a click stream from clicksThrottled is registered
     * with addDisposable, and it calls one listener method only when a listener exists.
     */
    private void subscribeClicks() {

        this.addDisposable(ClickObservables.clicksThrottled(this.residueRequestButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {
                if (AlcoholResidueFragment.this.listener != null) {
                    AlcoholResidueFragment.this.listener.onResidueRequest();
                }
            }
        }));

        this.addDisposable(ClickObservables.clicksThrottled(this.sendEmailButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {
                if (AlcoholResidueFragment.this.listener != null) {
                    AlcoholResidueFragment.this.listener.onSendEmail();
                }
            }
        }));

        this.addDisposable(ClickObservables.clicksThrottled(this.showButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {
                if (AlcoholResidueFragment.this.listener != null) {
                    AlcoholResidueFragment.this.listener.onShowClicked();
                }
            }
        }));
    }

    /**
     * Implemented by the hosting activity. getRefreshDate supplies the text shown below the title.
     */
    public interface AlcoholResidueListener {
        void onSendEmail();

        void onResidueRequest();

        void onShowClicked();

        String getRefreshDate();
    }
}
