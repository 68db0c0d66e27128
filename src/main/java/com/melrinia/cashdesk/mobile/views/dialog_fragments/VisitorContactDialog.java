/*
 * Edits the contact address and phone of one visitor in a place's open order and returns the
 * cleaned values to the host activity. newInstance stores the place id and the visitor index as
 * arguments. onViewCreated reloads the open order from PlaceOrderDao, parses its JSON content into
 * a PlaceReceipt and prefills the fields from the chosen visitor. Done checks both fields, turns
 * empty input into null and passes the result through VisitorContactDialogListener before
 * dismissing.
 */
package com.melrinia.cashdesk.mobile.views.dialog_fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.melrinia.cashdesk.mobile.db.dao.PlaceOrderDao;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.models.PlaceReceipt;
import com.melrinia.cashdesk.mobile.models.Visitor;
import com.melrinia.cashdesk.mobile.util.ClickObservables;
import com.melrinia.cashdesk.mobile.util.CommonUtils;
import com.melrinia.cashdesk.mobile.util.FormValidator;
import com.melrinia.cashdesk.mobile.json.JsonUtils;
import com.google.android.material.textfield.TextInputLayout;

public class VisitorContactDialog extends BaseDialogFragment {

    private TextInputLayout addressLayout;
    private TextInputLayout phoneLayout;
    private Button cancelButton;
    private Button doneButton;

    private VisitorContactDialogListener listener;

    public static VisitorContactDialog newInstance(Long placeId, Integer index) {
        VisitorContactDialog frg = new VisitorContactDialog();

        Bundle args = new Bundle();
        // putLong and putInt take primitives, so a null placeId or index throws
        // NullPointerException while unboxing.
        args.putLong("PLACE_ID_DISCOUNT", placeId);
        args.putInt("SELECTED_VISITOR_DISCOUNT", index);

        frg.setArguments(args);

        return frg;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.dialog_visitor_contact, container, false);

        bindViews(rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The host activity must implement VisitorContactDialogListener, or this cast throws
        // ClassCastException.
        listener = (VisitorContactDialogListener) getActivity();

        // Relies on the views bound in onCreateView, which runs before this method.
        setupButtons();

        PlaceOrderDao placeOrderTable = new PlaceOrderDao();
        // Requires an open order for the place; its stored JSON is parsed again each time the view
        // is created.
        PlaceReceipt placeReceipt = JsonUtils.fromJson(placeOrderTable.findOpenOrder(getArguments().getLong("PLACE_ID_DISCOUNT")).getContent(), PlaceReceipt.class);
        // The index must lie within the visitor list, or get throws IndexOutOfBoundsException.
        Visitor visitor = placeReceipt.getVisitors().get(getArguments().getInt("SELECTED_VISITOR_DISCOUNT"));

        if (!CommonUtils.isEmpty(visitor.getAddress())) {
            addressLayout.getEditText().setText(visitor.getAddress());
        }
        if (!CommonUtils.isEmpty(visitor.getPhone())) {
            // A stored phone without a plus sign gets one in front, so "123" is shown as "+123".
            phoneLayout.getEditText().setText(visitor.getPhone().contains("+")
                    ? visitor.getPhone()
                    : String.format("+%s", visitor.getPhone()));
        }
    }

    private void bindViews(View rootView) {
        addressLayout = (TextInputLayout) rootView.findViewById(R.id.text_input_address);
        phoneLayout = (TextInputLayout) rootView.findViewById(R.id.text_input_phone);
        cancelButton = (Button) rootView.findViewById(R.id.button_cancel);
        doneButton = (Button) rootView.findViewById(R.id.button_done);
    }

    private void setupButtons() {
        FormValidator.clearErrorOnType(addressLayout);
        FormValidator.clearErrorOnType(phoneLayout);

        addDisposable(ClickObservables.clicksThrottled(doneButton).subscribe(this::onDoneClicked));
        addDisposable(ClickObservables.clicksThrottled(cancelButton).subscribe(this::onCancelClicked));
    }

    private void onDoneClicked(Object o) {
        String phone = phoneLayout.getEditText().getText().toString();
        String address = addressLayout.getEditText().getText().toString();

        // Empty input, or input still equal to the phone prefix string resource, counts as no
        // phone entered.
        if (phone.isEmpty() || phone.equals(getString(R.string.phone_number_start))) {
            phone = null;
        }
        // The phone check runs only when a phone was given, and saving stops when validatePhone
        // returns true.
        if (phone != null && FormValidator.validatePhone(phoneLayout, getString(R.string.error_incorrect_phone_number))) {
            return;
        }
        // The address field is checked as an email, and an empty field skips the check.
        if (!address.isEmpty() && !CommonUtils.isValidEmail(address)) {
            addressLayout.setError(getString(R.string.error_incorrect_email));
            return;
        }

        // The place id and index are read back from the arguments, an empty address becomes null,
        // and the phone, possibly null, goes through normalizePhone. The listener is notified
        // before the dialog is dismissed.
        listener.onVisitorContactSaved(
                getArguments().getLong("PLACE_ID_DISCOUNT"),
                getArguments().getInt("SELECTED_VISITOR_DISCOUNT"),
                address.isEmpty() ? null : address,
                CommonUtils.normalizePhone(phone));
        dismiss();
    }

    private void onCancelClicked(Object o) {
        dismiss();
    }

    public interface VisitorContactDialogListener {
        void onVisitorContactSaved(Long placeId, Integer index, String address, String phone);
    }
}
