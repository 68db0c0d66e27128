/*
 * Lets the user type a note for a waybill act and returns it to the host context through
 * NoteListener. onCreateView takes the listener from the context and then titles the dialog from
 * the listener's act state. Send passes the note and that same state back; cancel just closes.
 */
package com.melrinia.cashdesk.mobile.views.dialog_fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melrinia.cashdesk.egais.simplexml.enums.WayBillActState;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.util.ClickObservables;

import io.reactivex.functions.Consumer;

public class NoteDialog extends BaseDialogFragment {

    private NoteListener listener;
    private TextView titleView;
    private EditText noteInput;
    private Button cancelButton;
    private Button sendButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_fragment_note, container, false);
        // Without a NoteListener host, the title keeps its layout text and the send button does
        // nothing, leaving the dialog open.
        if (getContext() instanceof NoteListener) {
            listener = (NoteListener) getContext();
        }
        bindViews(root);
        updateTitle();
        bindClicks();
        return root;
    }

    private void bindClicks() {
        addDisposable(ClickObservables.clicksThrottled(cancelButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) {
                dismiss();
            }
        }));
        addDisposable(ClickObservables.clicksThrottled(sendButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) {
                if (listener != null) {
                    // The act state is read again at send time rather than cached, so it reflects
                    // the host's current state. The note may be empty.
                    listener.onNoteSaved(noteInput.getText().toString(), listener.getActState());
                    dismiss();
                }
            }
        }));
    }

    private void bindViews(View root) {
        noteInput = root.findViewById(R.id.edit_text_note);
        titleView = root.findViewById(R.id.text_title);
        cancelButton = root.findViewById(R.id.button_cancel);
        sendButton = root.findViewById(R.id.button_send);
    }

    /**
     * Any state other than ACCEPTED or REJECTED keeps the title from the layout.
     */
    private void updateTitle() {
        if (listener != null && listener.getActState() != null) {
            if (listener.getActState() == WayBillActState.ACCEPTED) {
                titleView.setText(getString(R.string.alcohol_admission_detail_accept_act_note));
            } else if (listener.getActState() == WayBillActState.REJECTED) {
                titleView.setText(getString(R.string.alcohol_admission_detail_decline_act_note));
            }
        }
    }

    /**
     * Adds nothing beyond the base behaviour; all setup happens in onCreateView.
     */
    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public interface NoteListener {

        void onNoteSaved(String note, WayBillActState type);

        WayBillActState getActState();
    }
}
