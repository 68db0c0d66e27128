/*
 * Asks the user to confirm that an online order should be completed, and reports a yes answer to
 * the hosting activity. The host must implement OrderActionListener. onAttach checks this and
 * keeps the host. onCreateDialog wires both buttons to onClick, which dismisses the dialog and
 * calls closeOrder only for the yes button.
 */
package com.melrinia.cashdesk.mobile.views.online_orders.online_order;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.melrinia.cashdesk.mobile.horeca.R;

public class CompleteOrderDialog extends DialogFragment
        implements View.OnClickListener {

	/**
	 * The host activity, set in onAttach before the dialog is created; onClick uses it without a
	 * null check.
	 */
	private OrderActionListener listener;
	
	static CompleteOrderDialog newInstance() {
		CompleteOrderDialog fragment = new CompleteOrderDialog();
		// An empty argument bundle; no values are put into it.
		fragment.setArguments(new Bundle(1));
		return fragment;
	}
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Fails when the dialog is attached, rather than later at the cast, if the host cannot
		// receive the result.
		if (!(context instanceof OrderActionListener)) {
			throw new IllegalArgumentException("context instanceof OnOrderActionListener");
		}
		listener = (OrderActionListener) context;
	}
	
	@Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder =
                new AlertDialog.Builder(getActivity());
        
        View content = getActivity().getLayoutInflater().inflate(R.layout.dialog_order_complete, null);
        content.findViewById(R.id.button_yes).setOnClickListener(this);
        content.findViewById(R.id.button_no).setOnClickListener(this);
        builder.setView(content);
        return builder.create();
    }
	
	@Override
	public void onClick(View v) {
		// Runs for either button, so the no button only closes the dialog.
		dismiss();
		
		if (v.getId() == R.id.button_yes) {
			listener.closeOrder();
		}
	}
}
