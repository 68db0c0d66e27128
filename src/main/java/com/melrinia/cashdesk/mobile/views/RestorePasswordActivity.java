/*
 * Runs a password reset as a chain of fragments in R.id.container. The entered phone starts
 * FetchSessionTask, and its result opens the code confirmation fragment. The confirmed code goes
 * to ConfirmLoginTask, and its LoginResult opens NewPasswordFragment. Submitting that form runs
 * RegisterTask, whose Done event shows a toast and closes the activity. Each step's result arrives
 * as a sticky EventBus event that is removed on receipt, so it is handled once.
 */
package com.melrinia.cashdesk.mobile.views;

import android.os.Bundle;
import android.widget.Toast;

import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.models.RegistrationBean;
import com.melrinia.cashdesk.mobile.views.fragments.NewPasswordFragment;
import com.melrinia.cashdesk.mobile.views.fragments.PhoneInputFragment;
import com.melrinia.cashdesk.mobile.views.fragments.RestorePasswordConfirmationFragment;
import com.melrinia.cashdesk.mobile.views.tasks.ConfirmLoginTask;
import com.melrinia.cashdesk.mobile.views.tasks.FetchSessionTask;
import com.melrinia.cashdesk.mobile.views.tasks.RegisterTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RestorePasswordActivity extends BaseActivity implements RestorePasswordConfirmationFragment.ConfirmCodeListener, NewPasswordFragment.PasswordListener, PhoneInputFragment.PhoneListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_with_tool_bar);

        setupToolbar((String) null);

        // The phone number to prefill is optional. A missing intent or extra yields null, which is
        // passed to PhoneInputFragment as is.
        final String phone = getIntent() != null ? getIntent().getStringExtra("EXTRA_PHONE") : null;

        // Only the first creation adds the phone fragment; after recreation the fragment manager
        // restores whatever step was showing.
        if (savedInstanceState == null) {
            replaceFragment(PhoneInputFragment.newInstance(phone), R.id.container);
        }
    }

    @Override
    public void onPhoneEntered(String phone) {
        new FetchSessionTask(phone).executeAsync();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSendSmsResponse(FetchSessionTask.FetchSessionResult result) {
        EventBus.getDefault().removeStickyEvent(result);
        // The session result's key and value go straight into the confirmation fragment, which
        // later returns phone, password and code through onConfirmCode.
        replaceFragment(RestorePasswordConfirmationFragment.newInstance(result.getKey(), result.getValue()), R.id.container);
    }

    @Override
    public void onConfirmCode(String phone, String password, String confirmationCode) {
        // The fourth RegistrationBean field is left null for a reset.
        RegistrationBean data = new RegistrationBean(phone, password, confirmationCode, null);
        new ConfirmLoginTask(data).executeAsync();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void showPasswordInput(ConfirmLoginTask.LoginResult result) {
        EventBus.getDefault().removeStickyEvent(result);
        // Drops the confirmation fragment and pops the back stack before showing the new-password
        // form, so that step is no longer on screen or on the stack.
        removeFragment(getSupportFragmentManager().findFragmentByTag(RestorePasswordConfirmationFragment.class.getName()));
        getSupportFragmentManager().popBackStack();
        replaceFragment(NewPasswordFragment.newInstance(result), R.id.container);
    }

    @Override
    public void onSubmit(RegistrationBean data) {
        new RegisterTask(data).executeAsync();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void showLogin(RegisterTask.Done event) {
        EventBus.getDefault().removeStickyEvent(event);
        Toast.makeText(getApplicationContext(), getString(R.string.password_reset_success), Toast.LENGTH_LONG).show();
        finish();
    }
}
