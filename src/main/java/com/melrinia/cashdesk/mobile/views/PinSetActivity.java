/*
 * Creates a PIN for a new user. The user profile arrives as JSON in the PROFILE_INFO_TAG extra.
 * The entered code and the profile go to SaveCredentialsTask. When its result event arrives, the
 * activity opens OrganizationInfoActivity in a cleared task with a slide-in transition.
 */
package com.melrinia.cashdesk.mobile.views;

import android.content.Intent;

import com.melrinia.cashdesk.client.bean.UserInfoDto;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.json.JsonUtils;
import com.melrinia.cashdesk.mobile.views.fragments.PinFragment;
import com.melrinia.cashdesk.mobile.views.tasks.SaveCredentialsTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PinSetActivity extends PinActivity {

    @Override
    protected PinFragment.Mode getPinMode() {
        return PinFragment.Mode.CREATE_CODE;
    }

    @Override
    public void onPinEntered(String value) {
        // The profile is parsed from the intent on each entry and is not kept in a field.
        UserInfoDto user = JsonUtils.fromJson(
                getIntent().getStringExtra("PROFILE_INFO_TAG"), UserInfoDto.class);
        new SaveCredentialsTask(user, value.toCharArray()).executeAsync();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSetPinSuccess(SaveCredentialsTask.SaveCredentialsResult event) {
        // The sticky event is removed so it is not delivered again. The cleared task then keeps
        // back from returning to the PIN screen.
        EventBus.getDefault().removeStickyEvent(event);
        startActivity(new Intent(this, OrganizationInfoActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        overridePendingTransition(R.anim.enter_from_right, R.anim.hold);
    }

}
