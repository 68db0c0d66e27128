/*
 * Shows a connection notice for a card payment setup and reports back to the fragment that opened
 * it. The target fragment decides both the message and the receiver: its type picks one of four
 * texts, and the done button calls its onConnectionDone before closing.
 */
package com.melrinia.cashdesk.mobile.views.dialog_fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.util.ClickObservables;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

public class PaymentConnectionDialog extends BaseDialogFragment {

    public static PaymentConnectionDialog newInstance() {
        return new PaymentConnectionDialog();
    }

    private TextView messageView;
    private Button doneButton;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Touches outside the dialog do not close it, so it is left through the done button or the
        // back key.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_fragment_payme, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The text view is looked up by an id from the com.selderix.i9000s.api resources, so the
        // layout must use that id.
        messageView = view.findViewById(com.selderix.i9000s.api.R.id.text);
        // The checks run in order, and any other target, including none, gets the Bluetooth
        // notice.
        if (getTargetFragment() instanceof PayMeSettingsFragment) {
            messageView.setText(getString(R.string.connection_notice_payme));
        } else if (getTargetFragment() instanceof IboxProSettingsFragment) {
            messageView.setText(getString(R.string.connection_notice_ibox_pro));
        } else if (getTargetFragment() instanceof GaltatraSettingsFragment) {
            messageView.setText(getString(R.string.connection_notice_galtatra));
        } else {
            messageView.setText(getString(R.string.connection_notice_bluetooth));
        }

        doneButton = view.findViewById(R.id.button_done);

        // The target fragment must implement ConnectionListener, because it is cast without a
        // check when done is clicked. The listener runs before the dialog is dismissed.
        addDisposable(ClickObservables.clicksThrottled(doneButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {
                ((PaymentConnectionDialog.ConnectionListener) getTargetFragment()).onConnectionDone();
                dismiss();
            }
        }));
    }

    public interface ConnectionListener {
        void onConnectionDone();
    }
}
