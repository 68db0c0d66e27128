package com.melrinia.cashdesk.mobile.views.fragments;

import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.melrinia.cashdesk.client.bean.RegistrationInfo;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.json.JsonUtils;
import com.melrinia.cashdesk.mobile.util.ClickObservables;
import com.melrinia.cashdesk.mobile.util.FormValidator;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

public class RegistrationConfirmationFragment extends BaseFragment<RegistrationConfirmationFragment.ConfirmListener> {

    private RegistrationInfo registrationInfo;

    /**
     * The arguments keep the info, as JSON, for a fragment the system recreates. setRetainInstance
     * in onCreate keeps this instance, and so the field, across configuration changes.
     */
    public static RegistrationConfirmationFragment newInstance(RegistrationInfo registrationInfo) {
        RegistrationConfirmationFragment fragment = new RegistrationConfirmationFragment();
        Bundle args = new Bundle();
        args.putString("REGISTRATION_INFO", JsonUtils.toJson(registrationInfo));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registrationInfo = JsonUtils.fromJson(getArguments().getString("REGISTRATION_INFO"), RegistrationInfo.class);
        // Keeps registrationInfo when the activity is recreated for a configuration change.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_registration_confirmation, container, false);
    }

    @Override
    protected String getTitle() {
        return getString(R.string.confirmation);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        EditText phoneInput = (EditText) view.findViewById(R.id.phone_number);
        final Button nextButton = (Button) view.findViewById(R.id.next_button);
        final TextInputLayout codeInputLayout = (TextInputLayout) view.findViewById(R.id.confirmation_code_layout);

        //Phone number input setup
        phoneInput.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
        // The watcher is attached before setText, so the prefilled login is shown formatted.
        phoneInput.setText(registrationInfo.getUserInfo().getLogin());

        //Confirmation code input setup
        FormValidator.clearErrorOnType(codeInputLayout);

        // Proceeds only when the code field is non-empty. The entered code is written into this
        // fragment's copy of the RegistrationInfo that came from the previous step, and that
        // object is then handed on.
        addDisposable(ClickObservables.clicksThrottled(nextButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {
                boolean isErrors = FormValidator.validateRequired(codeInputLayout,
                        getString(R.string.field_empty_error));
                if (!isErrors) {
                    registrationInfo.setConfirmationCode(codeInputLayout.getEditText().getText().toString());
                    presenter.onConfirm(registrationInfo);
                }
            }
        }));
    }

    public interface ConfirmListener {
        void onConfirm(RegistrationInfo registrationInfo);
    }
}
