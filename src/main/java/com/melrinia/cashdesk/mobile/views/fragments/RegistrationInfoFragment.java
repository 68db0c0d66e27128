/*
 * Registration form: collects phone, names, password, an optional inn and agreement to terms, then
 * checks the local user table before handing a RegistrationInfo to the presenter. All wiring
 * happens in onViewStateRestored, which the framework calls after onViewCreated, and the views are
 * looked up through the activity, not through this fragment's view. On Next the handler runs every
 * field check and then the exact-length inn check. Only when all pass does it query UserTable by
 * normalized phone, showing a dialog if the number is found and otherwise building the DTO, hiding
 * the keyboard and calling onRegister.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;

import com.melrinia.cashdesk.client.bean.RegistrationInfo;
import com.melrinia.cashdesk.client.bean.UserInfoDto;
import com.melrinia.cashdesk.mobile.common.inputfilter.PhoneNumberFilter;
import com.melrinia.cashdesk.mobile.db.dao.UserTable;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.util.AppUtils;
import com.melrinia.cashdesk.mobile.util.ClickObservables;
import com.melrinia.cashdesk.mobile.util.CommonUtils;
import com.melrinia.cashdesk.mobile.util.FormValidator;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

public class RegistrationInfoFragment extends BaseFragment<RegistrationInfoFragment.RegistrationListener> {

    public static RegistrationInfoFragment newInstance() {
        return new RegistrationInfoFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_registration_info, container, false);
    }

    @Override
    protected String getTitle() {
        return getString(R.string.registration);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Looking views up through getActivity() searches the whole activity hierarchy, so these
        // ids must not also appear elsewhere in it.
        final TextInputLayout phoneLayout = (TextInputLayout) getActivity().findViewById(R.id.phone_number_layout);
        final TextInputLayout lastNameLayout = (TextInputLayout) getActivity().findViewById(R.id.last_name_layout);
        final TextInputLayout patronymicLayout = (TextInputLayout) getActivity().findViewById(R.id.patronymic_layout);
        final TextInputLayout firstNameLayout = (TextInputLayout) getActivity().findViewById(R.id.first_name_layout);
        final TextInputLayout passwordLayout = (TextInputLayout) getActivity().findViewById(R.id.password_layout);
        final TextInputLayout innLayout = (TextInputLayout) getActivity().findViewById(R.id.inn_layout);
        final CheckBox agreementCheckBox = (CheckBox) getActivity().findViewById(R.id.accept_agreement);
        // LinkMovementMethod makes any links in the agreement text clickable.
        agreementCheckBox.setMovementMethod(LinkMovementMethod.getInstance());
        final Button nextButton = (Button) getActivity().findViewById(R.id.next_button);

        /* Phone number field setup */
        phoneLayout.getEditText().setSelection(phoneLayout.getEditText().getText().length());
        // The formatting watcher inserts separators as the user types, so the text read from this
        // field later contains them.
        phoneLayout.getEditText().addTextChangedListener(new PhoneNumberFormattingTextWatcher());
        // setFilters replaces any filters the layout put on this EditText.
        phoneLayout.getEditText().setFilters(PhoneNumberFilter.createFilters());

        // Six of the seven inputs clear their error on typing; the checkbox is handled by the
        // click subscription below.
        FormValidator.clearErrorOnType(phoneLayout);
        FormValidator.clearErrorOnType(lastNameLayout);
        FormValidator.clearErrorOnType(firstNameLayout);
        FormValidator.clearErrorOnType(patronymicLayout);
        FormValidator.clearErrorOnType(passwordLayout);
        FormValidator.clearErrorOnType(innLayout);

        // Clicking the checkbox clears the error that validateChecked may have set on it.
        addDisposable(ClickObservables.clicksThrottled(agreementCheckBox)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) {
                        agreementCheckBox.setError(null);
                    }
                }));

        addDisposable(ClickObservables.clicksThrottled(nextButton)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) {
                        boolean isErrors;
                        // The minimum password length comes from a resource and is also shown in
                        // the error text.
                        final int MIN_PASSWORD_LENGTH_INCLUDE = getResources().getInteger(R.integer.min_password_length);
                        String emptyFieldError = getString(R.string.field_empty_error);
                        // Every check is joined with |=, so all run and each invalid field can be
                        // marked in one pass.
                        isErrors = FormValidator.validatePhone(phoneLayout,
                                getString(R.string.error_incorrect_phone_number));
                        isErrors |= FormValidator.validateAlphanumeric(passwordLayout,
                                getString(R.string.error_password_incorrect_content));
                        isErrors |= FormValidator.validateMinLength(passwordLayout,
                                getString(R.string.error_incorrect_length_min,
                                        MIN_PASSWORD_LENGTH_INCLUDE),
                                MIN_PASSWORD_LENGTH_INCLUDE);
                        isErrors |= FormValidator.validateChecked(agreementCheckBox,
                                getString(R.string.agreement_required));

                        // Required checks for phone, first name, last name and password run after
                        // the format checks on the same layouts; patronymic and inn are not
                        // required.
                        isErrors |= FormValidator.validateRequired(phoneLayout, emptyFieldError);
                        isErrors |= FormValidator.validateRequired(firstNameLayout, emptyFieldError);
                        isErrors |= FormValidator.validateRequired(lastNameLayout, emptyFieldError);
                        isErrors |= FormValidator.validateRequired(passwordLayout, emptyFieldError);


                        // Despite its name, this value is used as the exact length an entered inn
                        // must have, not only as an upper limit.
                        int innFieldLength = getResources().getInteger(R.integer.max_inn_length);
                        // A blank inn is allowed and skips the length check.
                        if (!CommonUtils.isNullOrBlank(innLayout.getEditText().getText().toString())) {
                            // The length counts every character of the raw text, including any
                            // spaces.
                            if (innLayout.getEditText().getText().toString().length()!= innFieldLength) {
                                innLayout.setError(getString(R.string.error_incorrect_length_strictly, innFieldLength));
                                // A failed inn check sets isErrors directly, so the duplicate
                                // lookup below is skipped.
                                isErrors = true;
                            }
                        }

                        // Check that the phone number is not already registered
                        if (!isErrors) {
                            // The local table is queried only after all validation passes, by its
                            // "login" column with the phone normalized by CommonUtils.
                            UserTable userTable = new UserTable();
                            Object existingUser = userTable.findUnique("login", CommonUtils.normalizePhone(phoneLayout.getEditText().getText().toString()));
                            if (existingUser != null) {
                                // A null listener on the positive button just closes the dialog,
                                // and the presenter is not called for a number already in the
                                // table.
                                new AlertDialog.Builder(getActivity())
                                        .setTitle(getString(R.string.error_phone_already_registered))
                                        .setMessage(getString(R.string.dialog_user_profile_registered))
                                        .setPositiveButton(getString(R.string.ok), null)
                                        .show();
                            } else {
                                RegistrationInfo registrationInfo = new RegistrationInfo();
                                UserInfoDto userInfoDto = new UserInfoDto();
                                // The login is set to the phone text as displayed, not to the
                                // normalized form used in the lookup above.
                                userInfoDto.setLogin(phoneLayout.getEditText().getText().toString());
                                userInfoDto.setFirstName(firstNameLayout.getEditText().getText().toString());
                                userInfoDto.setLastName(lastNameLayout.getEditText().getText().toString());
                                // Patronymic and inn may be empty strings here, since neither is
                                // required.
                                userInfoDto.setPatronymic(patronymicLayout.getEditText().getText().toString());
                                userInfoDto.setPassword(passwordLayout.getEditText().getText().toString());
                                userInfoDto.setInn(innLayout.getEditText().getText().toString());
                                registrationInfo.setUserInfo(userInfoDto);
                                // The keyboard is hidden before the presenter is called.
                                AppUtils.hideKeyboard(getView());
                                presenter.onRegister(registrationInfo);
                            }
                        }
                    }
                }));

    }

    /**
     * The presenter gets the filled RegistrationInfo through this callback.
     */
    public interface RegistrationListener {
        void onRegister(RegistrationInfo registrationInfo);
    }
}
