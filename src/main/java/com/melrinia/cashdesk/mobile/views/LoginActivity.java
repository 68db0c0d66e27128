/*
 * Drives phone-and-password login. LoginFragment collects the credentials and calls onLogin, which
 * clears any stored user for that phone and starts a LoginTask. The task's result comes back as a
 * sticky EventBus event handled on the main thread in onLoginSuccess. Success goes on to PIN setup
 * with the user as JSON; failure opens the organization info screen.
 */
package com.melrinia.cashdesk.mobile.views;

import android.content.Intent;
import android.os.Bundle;

import com.melrinia.cashdesk.mobile.db.dao.UserTable;
import com.melrinia.cashdesk.mobile.json.JsonUtils;
import com.melrinia.cashdesk.mobile.util.AppUtils;
import com.melrinia.cashdesk.mobile.util.CommonUtils;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.views.fragments.LoginFragment;
import com.melrinia.cashdesk.mobile.views.tasks.LoginTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends BaseActivity implements LoginFragment.LoginListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_with_tool_bar);
        setupToolbar((String) null);
        // The navigation flag is false when the intent or its extras are absent.
        final boolean showNavigation = getIntent() != null && getIntent().getExtras() != null &&
                getIntent().getExtras().getBoolean("SHOW_NAVIGATION_TAG");
        // The fragment is added only on first creation. After recreation, the fragment restored by
        // the fragment manager is kept.
        if (savedInstanceState == null) {
            showFragment(LoginFragment.newInstance(showNavigation), R.id.container);
        }
    }

    @Override
    public void onLogin(String phone, String password, boolean storePassword) {
        // The phone is normalized first, so the stored user row for the same number is removed
        // even if it was typed in another format.
        new UserTable().deleteByLogin(CommonUtils.normalizePhone(phone));
        AppUtils.hideKeyboard(findViewById(R.id.relative_root));
        new LoginTask(phone, password, storePassword)
                .executeAsync();
    }


    @Override
    public void onRegistrationClick() {
        startActivity(new Intent(this, RegistrationActivity.class));
    }

    @Override
    public void onForgotPassword(String phone) {
        Intent intent = new Intent(this, RestorePasswordActivity.class);
        intent.putExtra("EXTRA_PHONE", phone);
        startActivity(intent);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onLoginSuccess(LoginTask.Result2 result) {
        // Sticky events are replayed to new subscribers. Removing it stops a recreated activity
        // from handling the same login result twice.
        EventBus.getDefault().removeStickyEvent(result);
        Intent intent;
        if (result.success) {
            intent = new Intent(this, PinSetActivity.class);
            // The user is passed to PinSetActivity as a JSON string under "PROFILE_INFO_TAG".
            intent.putExtra("PROFILE_INFO_TAG", JsonUtils.toJson(result.user));
        } else {
            intent = new Intent(this, OrganizationInfoActivity.class);
        }
        startActivity(intent);
    }
}
