/*
 * Second step of password restore: shows the phone number, takes the confirmation code and passes
 * the session id, phone number and code to the presenter. newInstance stores the phone number and
 * session id in the arguments, and onCreate reads them back into fields and retains the instance.
 * onViewCreated then binds views, wires listeners and fills fields, in that order, because
 * fillFields and the handlers use the bound views. The only check before sending is that the code
 * field is not empty.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.util.ClickObservables;
import com.melrinia.cashdesk.mobile.util.FormValidator;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

public class RestorePasswordConfirmationFragment extends BaseFragment<RestorePasswordConfirmationFragment.ConfirmCodeListener> {

    private String phoneNumber;
    private String sessionId;

    private TextInputLayout phoneLayout;
    private TextInputLayout codeLayout;
    private Button nextButton;
    private TextView resendText;

    /**
     * The arguments keep both values for a fragment the system recreates. setRetainInstance in
     * onCreate keeps them across configuration changes.
     */
    public static RestorePasswordConfirmationFragment newInstance(String phoneNumber, String sessionId) {
        RestorePasswordConfirmationFragment fragment = new RestorePasswordConfirmationFragment();
        Bundle args = new Bundle();
        args.putString("PHONE_NUMBER", phoneNumber);
        args.putString("SESSION_ID", sessionId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is non-null only for fragments made by newInstance; a missing key leaves
        // the field null.
        phoneNumber = getArguments().getString("PHONE_NUMBER");
        sessionId = getArguments().getString("SESSION_ID");
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_restore_password_confirmation, container, false);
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
        codeLayout = (TextInputLayout) findView(R.id.text_input_code);
        nextButton = (Button) findView(R.id.button_next);
        resendText = (TextView) findView(R.id.text_send_code_agian);
    }

    private void setupListeners() {
        // Typing a code clears the error shown by a previous failed Next.
        FormValidator.clearErrorOnType(codeLayout);

        addDisposable(ClickObservables.clicksThrottled(nextButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {
                // The code's only check is that the field is non-empty; its content and length are
                // not checked.
                boolean isErrors = FormValidator.validateRequired(codeLayout,
                        getString(R.string.field_empty_error));
                if (!isErrors) {
                    // The session id and phone number come from the arguments, not from the phone
                    // field's current text.
                    presenter.onConfirmCode(sessionId, phoneNumber, codeLayout.getEditText().getText().toString());
                }
            }
        }));

        addDisposable(ClickObservables.clicksThrottled(resendText).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {
            }
        }));
    }

    private void fillFields() {
        // The phone field is filled from the stored value, and focus goes to the code field so the
        // user can type the code right away.
        phoneLayout.getEditText().setText(phoneNumber);
        codeLayout.getEditText().requestFocus();
    }

    @Override
    protected String getTitle() {
        return getString(R.string.confirmation);
    }

    /**
     * The presenter gets the session id, phone number and entered code through this callback.
     */
    public interface ConfirmCodeListener {
        void onConfirmCode(String sessionId, String phoneNumber, String code);
    }
}
