/*
 * Shows the login screen, checks the phone and password the user typed, and passes each login,
 * registration or password-reset request to the presenter as a LoginListener. All click handlers
 * are set up in onViewCreated, and each subscription is handed to addDisposable. A login for a
 * phone that already has a local user first asks the user to confirm in a dialog. The typed phone
 * and password are kept in the saved state so a recreated fragment can refill them. The demo
 * button appears only when the local user table is empty, and it logs in with fixed credentials.
 * The options menu offers a support email.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.common.inputfilter.PhoneNumberFilter;
import com.melrinia.cashdesk.mobile.db.dao.UserTable;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.util.AppUtils;
import com.melrinia.cashdesk.mobile.util.ClickObservables;
import com.melrinia.cashdesk.mobile.util.CommonUtils;
import com.melrinia.cashdesk.mobile.util.DialogUtils;
import com.melrinia.cashdesk.mobile.util.FormValidator;
import com.melrinia.cashdesk.mobile.util.Logger2;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

public class LoginFragment extends BaseFragment<LoginFragment.LoginListener> {

    private boolean showBackArrow;

    private TextInputLayout phoneInput;
    private TextInputLayout passwordInput;
    private TextView cashdeskNameView;

    private Button demoButton;

    /**
     * showBackArrow is also kept in the fragment arguments, so it survives recreation.
     */
    public static LoginFragment newInstance(boolean showBackArrow) {

        LoginFragment fragment = new LoginFragment();
        // The field is set as well as the argument because isNavigationEnabled falls back to the
        // field when the arguments are missing or lack the key.
        fragment.showBackArrow = showBackArrow;
        Bundle args = new Bundle();
        args.putBoolean("showBackArrow", showBackArrow);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without this call the fragment would not receive onCreateOptionsMenu and
        // onOptionsItemSelected, so the support menu would not appear.
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.fragment_login, container, false);
    }

    @Override
    protected String getTitle() {
        return  getString(R.string.enter);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_login, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.item_write_us) {
            // A mailto URI with the support address is checked first to see whether any app can
            // handle sending mail.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", getString(R.string.support_email), null));
            if (AppUtils.isIntentResolvable(getActivity(), intent)) {
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.support_email)});
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.support_email_subject));
                intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.support_email_body, getString(R.string.version)));
                // The chooser is started from the application object rather than the activity, so
                // FLAG_ACTIVITY_NEW_TASK is required for that start to be allowed.
                App.getInstance().startActivity(Intent.createChooser(intent, "").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } else {
                // If no mail app is installed, the address is shown in a dialog instead.
                DialogUtils.showOk(getActivity(), String.format("Email: %s", getString(R.string.support_email)), null);
            }
        }
        // The superclass result is returned even after the support item has been handled here.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected boolean isNavigationEnabled() {
        // The argument value wins when it is present, and the field is only a fallback, so a
        // fragment restored with its arguments keeps its back-arrow setting.
        return getArguments() != null ? getArguments().getBoolean("showBackArrow", showBackArrow) : showBackArrow;
    }

    @Override
    public void onViewCreated(View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // These views are looked up through the activity, not through the fragment's own view, so
        // the ids must resolve in the activity's view hierarchy.
        cashdeskNameView = (TextView) getActivity().findViewById(R.id.cashdesk_name);
        phoneInput = (TextInputLayout) getActivity().findViewById(R.id.phone_input_layout);
        passwordInput = (TextInputLayout) getActivity().findViewById(R.id.password_input_layout);
        demoButton = (Button) getActivity().findViewById(R.id.button_demo_mode);

        // Colour the logo text from the seventh character on
        SpannableString text = new SpannableString(getString(R.string.login_logo_text));
        ForegroundColorSpan fcs = new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.colorButton)) ;
        // The span covers indexes 6 to the end of the string, so the text must be at least 6
        // characters long or setSpan throws. For example, a 10-character string gets characters 7
        // to 10 coloured.
        text.setSpan(fcs, 6, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        cashdeskNameView.setText(text);

        if (savedInstanceState != null) {
            // This refills the fields from the "phone" and "password" keys that
            // onSaveInstanceState writes.
            phoneInput.getEditText().setText(savedInstanceState.getString("phone"));
            passwordInput.getEditText().setText(savedInstanceState.getString("password"));
        }

        // The button is only made visible here and is never hidden, so when users exist it keeps
        // the visibility set in the layout.
        if (new UserTable().count() == 0) {
            demoButton.setVisibility(View.VISIBLE);
        }

        Button loginButton = (Button) getActivity().findViewById(R.id.button_login);

        // Tapping the name view opens the support website. Clicks are throttled so that a quick
        // double tap does not start two actions.
        addDisposable(
                ClickObservables.clicksThrottled(cashdeskNameView).subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(getString(R.string.support_web_link)));
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException ex) {
                            // If no app can open the link, the error is only logged and the user
                            // sees nothing.
                            Logger2.logError(ex);
                        }
                    }
                })
        );

        // This puts the cursor after any restored text, so that typing continues at the end of the
        // number.
        phoneInput.getEditText().setSelection(phoneInput.getEditText().getText().length());
        phoneInput.getEditText().addTextChangedListener(new PhoneNumberFormattingTextWatcher());
        phoneInput.getEditText().setFilters(PhoneNumberFilter.createFilters());

        FormValidator.clearErrorOnType(phoneInput);
        FormValidator.clearErrorOnType(passwordInput);

        addDisposable(
                ClickObservables.clicksThrottled(loginButton).subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) {
                        final String phone = phoneInput.getEditText().getText().toString();
                        final String password = passwordInput.getEditText().getText().toString();

                        boolean hasErrors = false;

                        // The |= operator always evaluates its right side, so all three checks run
                        // and each field shows its own error. hasErrors becomes true if any check
                        // reports one.
                        hasErrors |= FormValidator.validateRequired(phoneInput, getString(R.string.field_empty_error));

                        hasErrors |= FormValidator.validatePhone(phoneInput, getString(R.string.error_incorrect_phone_number));

                        hasErrors |= FormValidator.validateRequired(passwordInput, getString(R.string.field_empty_error));

                        if (hasErrors) {
                            return;
                        }

                        // The keyboard is hidden before the dialog or the login starts, so it does
                        // not cover them.
                        AppUtils.hideKeyboard(getView());

                        UserTable table = new UserTable();
                        // The existing-user lookup uses the normalized phone in the "login"
                        // column, while onLogin receives the raw typed text captured above.
                        Object user = table.findUnique("login",
                                CommonUtils.normalizePhone(phoneInput.getEditText().getText().toString()));
                        if (user != null) {
                            // Only the Yes button goes on with the same onLogin call as the
                            // no-user branch. No just cancels, and the typed values stay in the
                            // fields.
                            new AlertDialog.Builder(getActivity())
                                    .setTitle(getString(R.string.error_phone_already_registered))
                                    .setMessage(getString(R.string.dialog_delete_user_profile_title))
                                    .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            presenter.onLogin(phone, password, true);
                                        }
                                    })
                                    .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    })
                                    .show();
                        } else {
                            presenter.onLogin(phone, password, true);
                        }
                    }
                })
        );

        addDisposable(
                ClickObservables.clicksThrottled(getActivity().findViewById(R.id.button_registration)).subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) {
                        presenter.onRegistrationClick();
                    }
                })
        );

        addDisposable(
                ClickObservables.clicksThrottled(getActivity().findViewById(R.id.forgot_password)).subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) {
                        // This passes the raw field text without validation, so it may be empty or
                        // unformatted.
                        String phone = phoneInput.getEditText().getText().toString();
                        presenter.onForgotPassword(phone);
                    }
                })
        );


        addDisposable(
                ClickObservables.clicksThrottled(demoButton).subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) {
                        // Demo account login
                        presenter.onLogin("70000000000", "DEMO_PASSWORD_PLACEHOLDER", false);
                    }
                })
        );
    }

    @Override public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // These keys must match the ones read back in onViewCreated.
        bundle.putString("phone", phoneInput.getEditText().getText().toString());
        bundle.putString("password", passwordInput.getEditText().getText().toString());
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_arrow_back_white_24dp;
    }

    /**
     * The presenter the fragment receives through BaseFragment's type parameter implements these
     * callbacks. For login and forgot-password, the phone is passed exactly as it was typed.
     */
    public interface LoginListener {
        void onLogin(String phone, String password, boolean validateUsers);
        void onRegistrationClick();
        void onForgotPassword(String phone);
    }
}
