/*
 * Shows a menu with residual and admission entries and forwards their clicks to the hosting
 * activity through UtmMenuActions. The listener is taken from the activity in onCreateView, and
 * only when the activity implements that interface; otherwise the null checks drop the clicks.
 * Once the view exists, onViewCreated hands the toolbar to the activity's drawer setup, so the
 * host must be an AbstractActivityWithDrawer. A sticky EventBus handler for ChequeResponse removes
 * that event when it arrives.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import com.melrinia.cashdesk.egais.simplexml.ChequeResponse;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.util.ClickObservables;
import com.melrinia.cashdesk.mobile.views.AbstractActivityWithDrawer;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UtmMenuFragment extends BaseToolbarFragment {
    private View residualView;
    private View admissionView;

    /**
     * Null when the activity does not implement UtmMenuActions, which is why every click handler
     * checks it.
     */
    private UtmMenuActions listener;

    public interface UtmMenuActions {
        void onResidualClick();

        void onAdmissionClick();
    }


    public static UtmMenuFragment newInstance() {
        UtmMenuFragment fragment = new UtmMenuFragment();

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_menu, container, false);
        ViewGroup frame = root.findViewById(R.id.frame);
        inflater.inflate(R.layout.fragment_utm, frame);

        // The listener is resolved before setupClicks so the click handlers find it set, and it is
        // looked up again on each view creation.
        if (getActivity() instanceof UtmMenuActions) {
            listener = (UtmMenuActions) getActivity();
        }
        // Views are bound from root before setupClicks subscribes to them.
        bindViews(root);
        setupClicks();
        return root;
    }

    private void setupClicks() {
        // residualView triggers onResidualClick and admissionView triggers onAdmissionClick.
        // Clicks are throttled, and each subscription is handed to addDisposable.
        Disposable sub = ClickObservables.clicksThrottled(residualView)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object object) {
                        if (listener != null) {
                            listener.onResidualClick();
                        }
                    }
                });

        addDisposable(sub);

        sub = ClickObservables.clicksThrottled(admissionView)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object object) {
                        if (listener != null) {
                            listener.onAdmissionClick();
                        }
                    }
                });

        addDisposable(sub);
    }

    // Consumes the sticky response so it is not delivered again
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onResendReceiptPostResponse(ChequeResponse response) {
        EventBus.getDefault().removeStickyEvent(response);
    }

    private void bindViews(View parent) {
        residualView = parent.findViewById(R.id.view_residual);
        admissionView = parent.findViewById(R.id.view_admission);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast requires the host to extend AbstractActivityWithDrawer; savedInstanceState is
        // passed through so the drawer setup can use it.
        AbstractActivityWithDrawer activity = (AbstractActivityWithDrawer) getActivity();
        activity.setupDrawer((Toolbar) view.findViewById(R.id.toolbar), savedInstanceState);
    }


    @Override
    protected String getTitle() {
        return getString(R.string.utm_title);
    }
}
