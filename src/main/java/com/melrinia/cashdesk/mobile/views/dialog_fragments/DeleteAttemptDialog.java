/*
 * Asks the user to confirm clearing receipts. Yes starts ClearReceiptsTask in the background and
 * closes the dialog; no only closes it.
 */
package com.melrinia.cashdesk.mobile.views.dialog_fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;

import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.views.tasks.ClearReceiptsTask;

public class DeleteAttemptDialog extends DialogFragment {

    private Button yesButton;
    private Button noButton;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title bar is removed before any content is set, which Window.requestFeature
        // requires.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.dialog_fragment_attempt_deleting, container, false);

        // Buttons are looked up here so that the listeners set in onViewCreated can use them.
        yesButton = root.findViewById(R.id.button_yes);
        noButton = root.findViewById(R.id.button_no);

        return root;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                dismiss();
            }
        });

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // The dialog is dismissed right after the task is started, without waiting for the
                // receipts to be cleared or reporting a result.
                new ClearReceiptsTask().executeAsync();
                dismiss();
            }
        });
    }
}
