/*
 * Asks the user for a fiscal document number and hands it to the host activity as an int; the
 * activity must implement PrintReceiptByFdDialogListener. Views are looked up in onCreateView, and
 * the throttled Cancel and Done clicks are wired in onViewCreated. Cancel only dismisses, while
 * Done checks the field first.
 */
package com.melrinia.cashdesk.mobile.views.dialog_fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.util.ClickObservables;
import com.melrinia.cashdesk.mobile.util.FormValidator;
import com.google.android.material.textfield.TextInputLayout;

public class PrintReceiptByFdDialog extends BaseDialogFragment {

    private TextInputLayout fdNumberLayout;
    private Button cancelButton;
    private Button doneButton;

    private PrintReceiptByFdDialogListener listener;

    public static PrintReceiptByFdDialog newInstance() {
        return new PrintReceiptByFdDialog();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the host activity does not implement the listener interface, this cast throws
        // ClassCastException when the fragment is created.
        listener = (PrintReceiptByFdDialogListener) getActivity();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.print_receipt_by_fd_dialog_fragment,
                container, false);
        fdNumberLayout = (TextInputLayout) rootView.findViewById(R.id.text_layout_fd_number);
        cancelButton = (Button) rootView.findViewById(R.id.button_cancel);
        doneButton = (Button) rootView.findViewById(R.id.button_done);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Clears any error shown on the field as soon as the user types again.
        FormValidator.clearErrorOnType(fdNumberLayout);
        addDisposable(ClickObservables.clicksThrottled(cancelButton).subscribe(this::onCancelClicked));
        addDisposable(ClickObservables.clicksThrottled(doneButton).subscribe(this::onDoneClicked));
    }

    private void onDoneClicked(Object o) {
        String errorMessage = getString(R.string.field_empty_error);

        // The dialog closes and the number is delivered only when validateRequired returns false;
        // the empty-field message above is passed as its error text.
        if (!FormValidator.validateRequired(fdNumberLayout, errorMessage)) {

            dismiss();

            // The text is parsed with Integer.valueOf and unboxed to the int the listener takes,
            // so input "42" reaches the listener as 42.
            listener.onFdNumberEntered(Integer.valueOf(fdNumberLayout.getEditText().getText().toString()));
        }
    }

    private void onCancelClicked(Object o) {
        dismiss();
    }

    public interface PrintReceiptByFdDialogListener {
        void onFdNumberEntered(int id);
    }
}
