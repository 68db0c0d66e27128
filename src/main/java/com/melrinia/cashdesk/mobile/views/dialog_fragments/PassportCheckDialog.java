/*
 * Asks the cashier to check a customer's passport against a birth date 18 years and one day before
 * today, and on confirmation continues payment through the host activity. The listener is taken
 * from the activity in onCreateDialog, views are bound in onCreateView, and the date and the
 * clicks are set up in onViewCreated.
 */
package com.melrinia.cashdesk.mobile.views.dialog_fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.util.ClickObservables;
import com.melrinia.cashdesk.mobile.util.DateFormats;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class PassportCheckDialog extends BaseDialogFragment {

    private TextView birthDateView;
    private View cancelButton;
    private View confirmButton;
    private PassportListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // The listener is looked up once, when the dialog is created; a host activity without
        // PassportListener is allowed.
        if (getActivity() instanceof PassportListener) {
            listener = (PassportListener) getActivity();
        }

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.dialog_fragment_check_passport, container, false);
        birthDateView = root.findViewById(R.id.text_date_of_birth);
        confirmButton = root.findViewById(R.id.button_confirm);
        cancelButton = root.findViewById(R.id.button_cancel);

        return root;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        Calendar cal = Calendar.getInstance();
        // Subtracts 18 years and then one more day from now. The order matters on leap days, where
        // Calendar clamps the day of month when the year changes.
        cal.add(Calendar.YEAR, -18);
        cal.add(Calendar.DATE, -1);
        SimpleDateFormat sdf = DateFormats.dateFormat();
        birthDateView.setText(sdf.format(cal.getTime()));

        addDisposable(ClickObservables.clicksThrottled(cancelButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {

                dismiss();
            }
        }));

        addDisposable(ClickObservables.clicksThrottled(confirmButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {

                // The dialog closes before onPaymentClick runs. Without a PassportListener
                // activity, confirm only closes the dialog, just as cancel does.
                dismiss();
                if (listener != null) {
                    listener.onPaymentClick();
                }
            }
        }));
    }

    public interface PassportListener {
        void onPaymentClick();
    }
}
