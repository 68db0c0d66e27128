/*
 * Lets the user pick a saved account and sends them to the right next screen once that account's
 * credentials are decrypted. onCreate clears the session and shows AccountListFragment, which
 * calls back into onAccountChosen or onAddAccountRequested. An encrypted account goes to
 * PinEnterActivity to enter a PIN. Any other account is decrypted here with App.defaultPin, and
 * the outcome returns as a sticky EventBus event that onDecryptCredentialsSuccess turns into a
 * screen choice.
 */
package com.melrinia.cashdesk.mobile.views;

import android.content.Intent;
import android.os.Bundle;

import com.melrinia.cashdesk.client.bean.UserInfoDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.db.dao.OrganizationMemberTable;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.util.SnackbarUtils;
import com.melrinia.cashdesk.mobile.views.fragments.AccountListFragment;
import com.melrinia.cashdesk.mobile.views.tasks.DecryptCredentialsTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EnterActivity extends BaseActivity
		implements AccountListFragment.AccountListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.getInstance().resetSession();

		setContentView(R.layout.activity_no_tool_bar);
		// On recreation the fragment manager restores the list fragment itself, so adding it again
		// would stack a second copy.
		if (savedInstanceState == null) {
			replaceFragment(AccountListFragment.newInstance(), R.id.frame);
		}
	}

	@Override
	public void onAccountChosen(UserInfoDto user) {
		if (user.isEncrypted()) {
			Intent intent = new Intent(this, PinEnterActivity.class);
			intent.putExtra("KEY_USER_ID", String.valueOf(user.getId()));
            // The display name is the first and last name joined by one space.
            intent.putExtra("KEY_USER_NAME", String.format("%s %s", user.getFirstName(), user.getLastName()));
			startActivity(intent);
		} else {
			new DecryptCredentialsTask(App.defaultPin.toCharArray(), user, null).executeAsync();
		}
	}

	@SuppressWarnings("unused")
	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onDecryptCredentialsSuccess(DecryptCredentialsTask.Result result) {
		// Removed first so the same sticky result is not delivered again to a later subscriber.
		EventBus.getDefault().removeStickyEvent(result);
		if (result.getErrorMessage() != null) {
			SnackbarUtils.showSnackbar(this, result.getErrorMessage());
		} else {
			Intent intent;
			// Without a trade object, a user with no active organization starts the wizard at step
			// 1 and any other user sees organization info; with a trade object the user goes
			// straight to halls.
			if (result.getTradeObject() == null) {
				Long userId = App.getInstance().getCurrentUser()
						.getId();
				if (new OrganizationMemberTable().activeOrganizationIdsForUser(userId).isEmpty()) {
					intent = new Intent(this, WizardActivity.class);
					intent.putExtra("step", 1);
				} else {
					intent = new Intent(this, OrganizationInfoActivity.class);
				}
			} else {
				intent = new Intent(this, HallsActivity.class);
			}
			// Clearing the task makes the chosen screen the new root, so Back does not return to
			// the account list.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
		}
	}

	@Override
	public void onAddAccountRequested() {
		Intent intent = new Intent(this, LoginActivity.class);
		intent.putExtra("SHOW_NAVIGATION_TAG", true);
		startActivity(intent);
	}
}
