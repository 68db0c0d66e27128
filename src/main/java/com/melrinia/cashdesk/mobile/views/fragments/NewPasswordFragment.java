/*
 * Final step of password restore: takes a new password and submits it together with the session
 * id, phone number and code from earlier steps. newInstance puts the RegistrationBean into the
 * arguments, onCreate reads it back, and onViewCreated then binds views, wires listeners and fills
 * fields. That order matters, because fillFields and the click handler both use the layouts that
 * bindViews sets. submit validates the password and, only when every check passes, sends a new
 * bean to the presenter.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.models.RegistrationBean;
import com.melrinia.cashdesk.mobile.util.AppUtils;
import com.melrinia.cashdesk.mobile.util.ClickObservables;
import com.melrinia.cashdesk.mobile.util.FormValidator;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

public class NewPasswordFragment extends BaseFragment<NewPasswordFragment.PasswordListener> {

    private RegistrationBean registrationBean;

    private TextInputLayout phoneLayout;
    private TextInputLayout passwordLayout;
    private Button nextButton;

    /**
     * registrationBean carries sessionId, phoneNumber and code from the earlier steps. The
     * arguments keep it for a fragment the system recreates; setRetainInstance in onCreate keeps
     * it across configuration changes.
     */
    public static NewPasswordFragment newInstance(RegistrationBean registrationBean) {
        NewPasswordFragment fragment = new NewPasswordFragment();
        Bundle args = new Bundle();
        args.putSerializable("REGISTRATION_BEAN", registrationBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is non-null only when the fragment was made by newInstance; a fragment
        // built with the bare constructor would throw here.
        registrationBean = (RegistrationBean) getArguments().getSerializable("REGISTRATION_BEAN");
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_restore_password_new_password, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews();
        setupListeners();
        fillFields();
    }

    private void bindViews() {
        phoneLayout = (TextInputLayout) findView(R.id.text_input_phone_number);
        passwordLayout = (TextInputLayout) findView(R.id.text_input_password);
        nextButton = (Button) findView(R.id.button_next);
    }

    private void setupListeners() {
        // Typing into the password field clears any error left by a failed submit.
        FormValidator.clearErrorOnType(passwordLayout);

        addDisposable(ClickObservables.clicksThrottled(nextButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {
                submit();
            }
        }));
    }

    private void fillFields() {
        // The phone number comes from the bean, not from user input.
        phoneLayout.getEditText().setText(registrationBean.phoneNumber);
        passwordLayout.requestFocus();
    }

    private void submit() {
        boolean isErrors;

        // The minimum length is read from an integer resource, and the same value goes into the
        // error message.
        final int MIN_PASSWORD_LENGTH_INCLUDE = getResources().getInteger(R.integer.min_password_length);
        // The checks are joined with a non-short-circuit |=, so all three run on every submit
        // instead of stopping at the first failure.
        isErrors = FormValidator.validateRequired(passwordLayout,
                getString(R.string.field_empty_error));
        isErrors |= FormValidator.validateAlphanumeric(passwordLayout,
                getString(R.string.error_password_incorrect_content));
        isErrors |= FormValidator.validateMinLength(passwordLayout,
                getString(R.string.error_incorrect_length_min,
                        MIN_PASSWORD_LENGTH_INCLUDE),
                MIN_PASSWORD_LENGTH_INCLUDE);

        // On any failure the errors stay on the field and nothing is sent.
        if (isErrors) return;

        // A new bean is built rather than changing the stored one, so registrationBean keeps its
        // original values for a later retry.
        presenter.onSubmit(new RegistrationBean(registrationBean.sessionId, registrationBean.phoneNumber,
                registrationBean.code, passwordLayout.getEditText().getText().toString()));
        // The keyboard is hidden after the presenter has been called.
        AppUtils.hideKeyboard(getView());
    }

    @Override
    protected String getTitle() {
        return getString(R.string.new_password);
    }

    /**
     * The presenter gets the completed bean through this callback.
     */
    public interface PasswordListener {
        void onSubmit(RegistrationBean registrationBean);
    }
}
