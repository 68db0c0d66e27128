/*
 * Asks the user to confirm exit and offers two optional actions, a Z-report and the cached
 * receipts, each shown only when it applies. Yes starts SyncReceiptsTask with the two checkbox
 * states. The task's SyncResult comes back as a sticky EventBus event, which this dialog receives
 * only while it is started, and any error in it is shown in the Z-report error view. Clicking a
 * checkbox hides that option's error text, and No dismisses the dialog.
 */
package com.melrinia.cashdesk.mobile.views.dialog_fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptTable;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.util.ClickObservables;
import com.melrinia.cashdesk.mobile.views.tasks.SyncReceiptsTask;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Диалог выхода из приложения.
 * Содержит опции Z-отчета и неотправленных чеков.
 */
public class ExitConfirmDialog extends BaseDialogFragment {

    /**
     * The default bus, the same instance onExitTaskFinished removes the sticky event from.
     */
    private EventBus eventBus = EventBus.getDefault();

    private CheckBox zReportCheckBox;
    private CheckBox receiptsCheckBox;
    private TextView errorZReportView;
    private TextView errorReceiptsView;
    private Button yesButton;
    private Button noButton;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The no-title feature must be requested here, before the fragment's view becomes the
        // dialog content, because window features cannot be requested once content is set.
        Dialog dlg = super.onCreateDialog(savedInstanceState);
        Window window = dlg.getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        return dlg;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_exit, container, false);
        errorZReportView = (TextView) view.findViewById(R.id.text_error_zreport);
        errorReceiptsView = (TextView) view.findViewById(R.id.text_error_receipts);
        zReportCheckBox = (CheckBox) view.findViewById(R.id.cb_zreport);
        receiptsCheckBox = (CheckBox) view.findViewById(R.id.cb_receipts);
        yesButton = (Button) view.findViewById(R.id.button_yes);
        noButton = (Button) view.findViewById(R.id.button_no);
        return view;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        addDisposable(ClickObservables.clicksThrottled(zReportCheckBox)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) {
                        errorZReportView.setVisibility(View.GONE);
                    }
                }));
        addDisposable(ClickObservables.clicksThrottled(receiptsCheckBox)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) {
                        errorReceiptsView.setVisibility(View.GONE);
                    }
                }));

        addDisposable(ClickObservables.clicksThrottled(noButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object aVoid) {
                dismiss();
            }
        }));

        // This handler does not dismiss the dialog; the outcome arrives in onExitTaskFinished. A
        // hidden checkbox still reports its checked state to the task.
        addDisposable(ClickObservables.clicksThrottled(yesButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object aVoid) {
                new SyncReceiptsTask(zReportCheckBox.isChecked(), receiptsCheckBox.isChecked()).executeAsync();
            }
        }));

        addDisposable(ClickObservables.clicksThrottled(view).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {
                // нажатия по корневому view поглощаются без действия
            }
        }));

        // With no current KKT, the Z-report option and its error text are hidden.
        if (App.getInstance().getCurrentKkt() == null) {
            errorZReportView.setVisibility(View.GONE);
            zReportCheckBox.setVisibility(View.GONE);
        }

        // Loads the receipt cache each time the view is built. When nothing is cached, the
        // receipts option and its error text are hidden.
        if (new ReceiptTable().loadCache().isEmpty()) {
            errorReceiptsView.setVisibility(View.GONE);
            receiptsCheckBox.setVisibility(View.GONE);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so results never reach a stopped dialog.
        // Because the event is sticky, a result posted in the meantime is delivered when the
        // dialog registers again.
        eventBus.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        eventBus.unregister(this);
    }

    /**
     * Runs on the main thread because it touches views. The sticky event is removed first so the
     * same result is not delivered again at the next registration. Only an error changes the view.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onExitTaskFinished(SyncReceiptsTask.SyncResult result) {
        EventBus.getDefault().removeStickyEvent(result);
        if (result.getError() != null) {
            errorZReportView.setVisibility(View.VISIBLE);
            errorZReportView.setText(result.getError());
        }
    }
}
