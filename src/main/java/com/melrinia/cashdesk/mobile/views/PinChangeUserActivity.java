/*
 * Asks for a PIN when switching to another stored user, whose id and name come from intent extras.
 * The entered PIN is sent with that user to DecryptCredentialsTask. On success the activity either
 * just finishes or opens the navigation screen it was called from. Any failure event vibrates and
 * shows the PIN error. Cancel is not allowed. The exit action syncs receipts, then resets the
 * session and restarts at EnterActivity.
 */
package com.melrinia.cashdesk.mobile.views;

import android.content.Intent;
import android.os.Bundle;

import com.melrinia.cashdesk.client.bean.UserInfoDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.db.dao.UserTable;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.util.AppUtils;
import com.melrinia.cashdesk.mobile.views.tasks.DecryptCredentialsTask;
import com.melrinia.cashdesk.mobile.views.tasks.SyncReceiptsTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.util.ThrowableFailureEvent;

public class PinChangeUserActivity extends PinActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserInfoDto currentUser = (UserInfoDto) new UserTable().findById(getIntent().getStringExtra("KEY_USER_ID"));
        // A user without encrypted credentials skips the prompt: App.defaultPin is submitted at
        // once.
        if (!currentUser.isEncrypted()) {
            onPinEntered(App.defaultPin);
        }
    }

    @Override
    protected String getUserName() {
        return getIntent().getStringExtra("KEY_USER_NAME");
    }

    @Override
    protected String getExitTitle() {
        return getString(R.string.navigation_exits).toUpperCase();
    }

    @Override
    public void onPinEntered(String pin) {
        // The user is loaded again from UserTable by the same id extra on every entry.
        UserInfoDto switchedUser = (UserInfoDto) new UserTable().findById(getIntent().getStringExtra("KEY_USER_ID"));
        new DecryptCredentialsTask(pin.toCharArray(), switchedUser).executeAsync();
    }

    @Override
    public void onCancelRequested() {
        // Receipts are synced before leaving, and the result is handled in onExitTaskFinished.
        new SyncReceiptsTask(false, false).executeAsync();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onExitTaskFinished(SyncReceiptsTask.SyncResult event) {
        EventBus.getDefault().removeStickyEvent(event);
        // The session is reset before EnterActivity starts with a cleared task, so nothing of the
        // previous user stays on the back stack.
        App.getInstance().resetSession();
        Intent intent = new Intent(this, EnterActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onDecryptCredentialsSuccess(DecryptCredentialsTask.Result event) {
        EventBus.getDefault().removeStickyEvent(event);
        // The extra defaults to true, so a missing KEY_CHANGE_USER opens a navigation screen. Only
        // an explicit false simply finishes.
        if (!getIntent().getBooleanExtra("KEY_CHANGE_USER", true)) {
            finish();
        } else {
            // If the caller gave no navigation item, the HALLS item's id is used. fromId then maps
            // the id back to the item that builds the intent.
            long navigationItemId = getIntent().getLongExtra("KEY_CALLER_NAVIGATION_ITEM", AbstractActivityWithDrawer.NavigationItem.HALLS.id);
            startActivity(AbstractActivityWithDrawer.NavigationItem.fromId(navigationItemId).createIntent(this));
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleFailureEvent(ThrowableFailureEvent event) {
        // Every ThrowableFailureEvent is shown as a wrong PIN.
        AppUtils.vibrate(this);
        showPinError(getString(R.string.pin_error));
    }

    @Override
    protected boolean isCancelAllowed() {
        return false;
    }
}
