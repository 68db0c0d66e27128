/*
 * Runs a two-step registration. The info fragment hands a RegistrationInfo to onRegister, which
 * starts RegistrationSessionTask. That task's sticky result swaps in the confirmation fragment.
 * onConfirm then starts RegisterSessionTask, and its result opens PinSetActivity with the user
 * info as JSON. Each result event is removed from the sticky store before it is handled, so a
 * recreated activity doesn't repeat the step.
 */
package com.melrinia.cashdesk.mobile.views;

import android.content.Intent;
import android.os.Bundle;

import com.melrinia.cashdesk.client.bean.RegistrationInfo;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.json.JsonUtils;
import com.melrinia.cashdesk.mobile.util.AppUtils;
import com.melrinia.cashdesk.mobile.util.Logger2;
import com.melrinia.cashdesk.mobile.views.fragments.RegistrationConfirmationFragment;
import com.melrinia.cashdesk.mobile.views.fragments.RegistrationInfoFragment;
import com.melrinia.cashdesk.mobile.views.tasks.RegisterSessionTask;
import com.melrinia.cashdesk.mobile.views.tasks.RegistrationSessionTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RegistrationActivity extends BaseActivity implements
        RegistrationConfirmationFragment.ConfirmListener,
        RegistrationInfoFragment.RegistrationListener {


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_with_tool_bar);
        setupToolbar((String) null);
        // On recreation the fragment manager restores whichever step fragment was showing.
        if (savedInstanceState == null) {
            replaceFragment(RegistrationInfoFragment
                    .newInstance(), com.mikepenz.materialize.R.id.container);
        }

    }

    @Override
    public void onRegister(RegistrationInfo registrationInfo) {
        new RegistrationSessionTask(registrationInfo).executeAsync();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSmsCodeRequestedEvent(RegistrationSessionTask.RegistrationResult result) {
        EventBus.getDefault().removeStickyEvent(result);
        // The confirmation fragment receives the registration returned by the first step, so
        // onConfirm can send it back.
        replaceFragment(RegistrationConfirmationFragment.newInstance(result.getRegistration()), com.mikepenz.materialize.R.id.container);
    }

    @Override
    public void onConfirm(RegistrationInfo registrationInfo) {
        // Exceptions thrown while creating or starting the task are only logged, so the user stays
        // on the confirmation step.
        try {
            new RegisterSessionTask(registrationInfo).executeAsync();
        } catch (Exception e) {
            Logger2.logError(e);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onConfirmRegistrationEvent(RegisterSessionTask.SessionResult result) {
        EventBus.getDefault().removeStickyEvent(result);
        // Hides the keyboard before leaving, so it does not carry over to the PIN screen.
        AppUtils.hideKeyboard(findViewById(R.id.relative_root));
        Intent intent = new Intent(RegistrationActivity.this, PinSetActivity.class);
        // The user info goes across as a JSON string under "PROFILE_INFO_TAG" and not as a
        // serialized object.
        intent.putExtra("PROFILE_INFO_TAG", JsonUtils.toJson(result.getInfo().getUserInfo()));
        startActivity(intent);
    }

}
