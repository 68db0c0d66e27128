/*
 * Shows and submits the contact details of a private customer (phone, email, full name, INN and
 * passport) for the receipt whose id it is given. On view creation it binds the widgets and
 * listeners. When CONTACT_TAB is 0 it also fills the fields from saved state or from the stored
 * receipt. The save button runs submitForm, which validates INN, phone and email, records 0 in
 * CONTACT_TAB and hands the values to the presenter. Unlike the legal form, it does no
 * organization lookup.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.melrinia.cashdesk.client.bean.Permission;
import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptTable;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.preference.IntPref;
import com.melrinia.cashdesk.mobile.preference.PreferenceStore;
import com.melrinia.cashdesk.mobile.util.CommonUtils;
import com.melrinia.cashdesk.mobile.util.ClickObservables;
import com.melrinia.cashdesk.mobile.util.FormValidator;
import com.melrinia.cashdesk.mobile.views.PermissionChecker;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

public class NaturalContactInfoFragment extends BaseFragment<ContactInfoCallback> {

    /**
     * Receipt whose data is shown; it is restored from saved state so the receipt lookup still
     * works after recreation.
     */
    private String receiptId;

    /**
     * Stores the receipt id under the "receipt_id" key read by onViewCreated.
     */
    public static NaturalContactInfoFragment newInstance(String id) {
        NaturalContactInfoFragment fragment = new NaturalContactInfoFragment();
        Bundle arguments = new Bundle();
        arguments.putString("receipt_id", id);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_customer_contact_info_natural, container, false);
    }

    @Override
    public void onViewCreated(
            View view,
            Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both must precede the prefill, which writes into the bound fields.
        bindViews();
        setUpListeners();

        // Saved state, when present, replaces the arguments. It carries receipt_id and the field
        // texts, so each field falls back to the receipt only when its key is missing.
        Bundle bundle = (savedInstanceState == null) ? getArguments() : savedInstanceState;
        receiptId = bundle.getString("receipt_id");

        ReceiptDto receipt = (ReceiptDto) new ReceiptTable().findById(receiptId);
        // 0 is written by this form's submit and 1 by the legal form, so only the last-used form
        // is prefilled. A saved phone that is null or "+7" gives way to the receipt's phone, and a
        // non-empty number without "+" gains one, e.g. "79001234567" becomes "+79001234567".
        if (PreferenceStore.getInt(IntPref.CONTACT_TAB) == 0) {
            final String phone = (bundle.getString("phone") != null && !"+7".equals(bundle.getString("phone"))) ?
                    bundle.getString("phone") : receipt.getPhoneNotificationAddress();
            if (phone != null) {
                phoneInput.getEditText().setText(!phone.isEmpty() && !phone.contains("+") ? String.format("+%s", phone) : phone);
            }
            emailInput.getEditText().setText(bundle.getString("email") == null ? receipt.getEmailNotificationAddress()
                    : bundle.getString("email"));
            fioInput.getEditText().setText(bundle.getString("fio") == null ? receipt.getCustomerName()
                    : bundle.getString("fio"));
            innInput.getEditText().setText(bundle.getString("inn") == null ? receipt.getCustomerInn()
                    : bundle.getString("inn"));
            passportInput.getEditText().setText(bundle.getString("passport") == null ? receipt.getCustomerPassport()
                    : bundle.getString("passport"));
        }

        // The form is hidden unless CLIENTS_REQUISITE_EDIT is allowed; the fields are filled
        // regardless.
        if (PermissionChecker.isAllowed(Permission.CLIENTS_REQUISITE_EDIT)) {
            contentLayout.setVisibility(View.VISIBLE);
        } else {
            contentLayout.setVisibility(View.GONE);
        }
    }

    private TextInputLayout phoneInput;
    private TextInputLayout emailInput;
    private TextInputLayout fioInput;
    private TextInputLayout innInput;
    private TextInputLayout passportInput;
    private Button saveButton;
    private RelativeLayout contentLayout;

    private void bindViews() {
        phoneInput = (TextInputLayout) findView(R.id.phone_input_layout);
        emailInput = (TextInputLayout) findView(R.id.text_input_email);
        fioInput = (TextInputLayout) findView(R.id.customer_name_input_layout);
        innInput = (TextInputLayout) findView(R.id.customer_inn_input_layout);
        passportInput = (TextInputLayout) findView(R.id.customer_passport_input_layout);
        saveButton = (Button) findView(R.id.button_save);
        contentLayout = (RelativeLayout) findView(R.id.relative_layout_customer_info);
    }

    private void setUpListeners() {

        // Covers the three fields that submitForm validates; name and passport are never checked.
        FormValidator.clearErrorOnType(phoneInput);
        FormValidator.clearErrorOnType(emailInput);
        FormValidator.clearErrorOnType(innInput);

        addDisposable(ClickObservables.clicksThrottled(saveButton)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) {
                        submitForm();
                    }
                }));
    }

    /**
     * Checks run in order and the first failure returns; name and passport are passed on
     * unchecked.
     */
    public void submitForm() {

        String phone = phoneInput.getEditText().getText().toString();
        final String email = emailInput.getEditText().getText().toString();
        final String inn = innInput.getEditText().getText().toString();
        final String name = fioInput.getEditText().getText().toString();
        final String passport = passportInput.getEditText().getText().toString();

        // An empty INN is allowed; otherwise it needs exactly 10 or 12 characters, so "12345" is
        // rejected.
        if (!CommonUtils.isEmpty((Object) inn) && inn.length() != 10 && inn.length() != 12) {
            innInput.setError(getString(R.string.error_incorrect_length_strictly_range, 10, 12));
            return;
        }

        // Empty or only the preset prefix means no phone. A null phone skips validation and still
        // passes through normalizePhone.
        if (phone.isEmpty() || phone.equals(getString(R.string.phone_number_start))) {
            phone = null;
        }
        if (phone != null) {
            // A true result from validatePhone stops the submit.
            if (FormValidator.validatePhone(phoneInput, getString(R.string.error_incorrect_phone_number))) {
                return;
            }
        }
        if (!email.isEmpty() && !CommonUtils.isValidEmail(email)) {
            emailInput.setError(getString(R.string.error_incorrect_email));
            return;
        }

        // Records this form as last saved, so it, not the legal form, is prefilled next time.
        PreferenceStore.setInt(IntPref.CONTACT_TAB, 0);

        // The full name goes in the organizationName position, with null as name and the passport
        // last.
        presenter.saveContactInfo(
                email, CommonUtils.normalizePhone(phone),
                name, null, inn, passport);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys match those that onViewCreated reads back.
        outState.putString("phone", phoneInput.getEditText().getText().toString());
        outState.putString("email", emailInput.getEditText().getText().toString());
        outState.putString("fio", fioInput.getEditText().getText().toString());
        outState.putString("inn", innInput.getEditText().getText().toString());
        outState.putString("passport", passportInput.getEditText().getText().toString());
        outState.putString("receipt_id", receiptId);
    }
}
