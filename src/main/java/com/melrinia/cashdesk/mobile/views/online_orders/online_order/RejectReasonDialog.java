/*
 * Collects a reason text and passes it to the host activity as either a reject or a cancel of the
 * order, depending on the refund flag given to newInstance. The flag is kept in the fragment
 * arguments, so it is still there when the fragment is recreated. onCreateDialog keeps the done
 * button disabled until some text is entered. onClick reports the text and then dismisses the
 * dialog.
 */
package com.melrinia.cashdesk.mobile.views.online_orders.online_order;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.melrinia.cashdesk.mobile.common.inputfilter.SimpleTextWatcher;
import com.melrinia.cashdesk.mobile.horeca.R;

public class RejectReasonDialog extends DialogFragment
    implements View.OnClickListener {
    
    private OrderActionListener listener;
    private EditText reasonInput;
    
    static RejectReasonDialog newInstance(boolean refund) {
        RejectReasonDialog fragment = new RejectReasonDialog();
        fragment.setArguments(new Bundle(1));
        // Stored under "extra_refund", the key that isRefund reads back.
        fragment.getArguments().putBoolean("extra_refund", refund);
        return fragment;
    }
    
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!(context instanceof OrderActionListener)) {
            throw new IllegalArgumentException("context instanceof OnOrderActionListener");
        }
        listener = (OrderActionListener) context;
    }
    
    private boolean isRefund() {
        // Bundle returns false when the key is missing, which selects the cancel path.
        return getArguments().getBoolean("extra_refund");
    }
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder =
                new AlertDialog.Builder(getActivity());
    
        View content = getActivity().getLayoutInflater().inflate(R.layout.dialog_order_reject_reason_input, null);
    
        View doneButton = content.findViewById(R.id.button_done);
        // Starts disabled because the input starts empty.
        doneButton.setEnabled(false);
        doneButton.setOnClickListener(this);
        
        reasonInput = content.findViewById(R.id.edit_reason);
        // the done button is enabled only while a reason is entered
        reasonInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                doneButton.setEnabled(!s.toString().isEmpty());
            }
        });
        
        builder.setView(content);
        return builder.create();
    }
    
    @Override
    public void onClick(View v) {
        // When refund is true, the reason goes to rejectOrder; otherwise it goes to cancelOrder.
        // The text is passed as typed, so input made only of spaces is accepted, because the
        // button checks only for emptiness.
        if (isRefund()) {
            listener.rejectOrder(reasonInput.getText().toString());
        } else {
            listener.cancelOrder(reasonInput.getText().toString());
        }
        // Dismissed only after the listener has read the input.
        dismiss();
    }
}
