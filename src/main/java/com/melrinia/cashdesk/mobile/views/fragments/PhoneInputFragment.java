/*
 * First step of password restore: takes a phone number, formats and filters it as the user types,
 * validates it on Next, and hands the text to the presenter. An optional number given to
 * newInstance is stored directly in a field and placed into the input after the listeners are set
 * up. onViewCreated binds the views first, because the listener setup and the prefill both use
 * phoneLayout.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.melrinia.cashdesk.mobile.common.inputfilter.PhoneNumberFilter;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.util.ClickObservables;
import com.melrinia.cashdesk.mobile.util.FormValidator;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

public class PhoneInputFragment extends BaseFragment<PhoneInputFragment.PhoneListener> {

    private String phoneNumber;
    private TextInputLayout phoneLayout;
    private Button nextButton;

    public static PhoneInputFragment newInstance(String phoneNumber) {
        PhoneInputFragment fragment = new PhoneInputFragment();
        // The number is kept in a plain field, not in the fragment's arguments.
        fragment.phoneNumber = phoneNumber;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_restore_password_phone_input, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews();
        setupListeners();
        setupPhoneField();
    }

    private void bindViews() {
        phoneLayout = (TextInputLayout) findView(R.id.text_input_phone_number);
        nextButton = (Button) findView(R.id.button_next);
    }

    private void setupListeners() {
        FormValidator.clearErrorOnType(phoneLayout);
        // The watcher inserts separators as the user types, so the text read later contains them.
        phoneLayout.getEditText().addTextChangedListener(new PhoneNumberFormattingTextWatcher());
        // setFilters replaces the EditText's whole filter array, including any filters set in the
        // layout.
        phoneLayout.getEditText().setFilters(PhoneNumberFilter.createFilters());

        addDisposable(ClickObservables.clicksThrottled(nextButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {
                // Both checks run, because |= does not short-circuit, and each may set an error on
                // the same layout.
                boolean isErrors = FormValidator.validatePhone(phoneLayout,
                        getString(R.string.error_incorrect_phone_number));
                isErrors |= FormValidator.validateRequired(phoneLayout, getString(R.string.field_empty_error));

                if (!isErrors) {
                    // The displayed text, including any formatting characters, is passed as is.
                    presenter.onPhoneEntered(phoneLayout.getEditText().getText().toString());
                }
            }
        }));
    }

    private void setupPhoneField() {
        if (phoneNumber != null) {
            phoneLayout.getEditText().setText(phoneNumber);
        }
        // The cursor moves to the end of the text; for an empty field that is position 0.
        phoneLayout.getEditText().setSelection(phoneLayout.getEditText().length());
    }

    @Override
    protected String getTitle() {
        return getString(R.string.reset_password);
    }

    public interface PhoneListener {
        void onPhoneEntered(String phoneNumber);
    }
}
