/*
 * Lets a stored user log in by PIN. It decrypts that user's credentials, optionally for a given
 * trade object, and then chooses the next screen. A launch from recents restarts the app at
 * StartActivity instead. A KEY_PIN extra skips typing the PIN. After decryption, no trade object
 * leads to setup or organization info. Otherwise it leads to the setup wizard once, or to the
 * sales receipts screen, optionally importing an external receipt. Cancelling offers to delete the
 * user's local data, and the activity finishes once that is done.
 */
package com.melrinia.cashdesk.mobile.views;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.client.bean.UserInfoDto;
import com.melrinia.cashdesk.mobile.StartActivity;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.db.dao.KkmInfoDao;
import com.melrinia.cashdesk.mobile.db.dao.OrganizationMemberTable;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptTable;
import com.melrinia.cashdesk.mobile.db.dao.UserTable;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.models.ReceiptBundle;
import com.melrinia.cashdesk.mobile.util.AppUtils;
import com.melrinia.cashdesk.mobile.util.CommonUtils;
import com.melrinia.cashdesk.mobile.util.DialogUtils;
import com.melrinia.cashdesk.mobile.util.Logger2;
import com.melrinia.cashdesk.mobile.json.JsonUtils;
import com.melrinia.cashdesk.mobile.views.tasks.DecryptCredentialsTask;
import com.melrinia.cashdesk.mobile.views.tasks.DeleteUserDataTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.util.ThrowableFailureEvent;

public class PinEnterActivity extends PinActivity {

    /**
     * Static, so it is loaded once from the application context and shared by all instances of
     * this activity.
     */
    private static SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (preferences == null) {
            preferences = PreferenceManager.getDefaultSharedPreferences(App.getInstance());
        }
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
            /*
             * If we launch this activity from recent activity queue we
             * clearing current activity stack and launch login screen again.
             */
            Intent intent = new Intent(this, StartActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else if (getIntent().hasExtra("KEY_PIN")) {
            //sometimes we need to skip pin enter;
            onPinEntered(getIntent().getStringExtra("KEY_PIN"));
        }
    }

    @Override
    protected String getUserName() {
        return getIntent().getStringExtra("KEY_USER_NAME");
    }

    @Override
    protected String getExitTitle() {
        return getString(R.string.pin_clear);
    }

    @Override
    public void onPinEntered(String pin) {
        UserInfoDto user = (UserInfoDto) new UserTable().findById(getIntent().getStringExtra("KEY_USER_ID"));

        // Encrypted users decrypt with the typed PIN. Others always use App.defaultPin, whatever
        // was typed. The trade object extra may be absent.
        new DecryptCredentialsTask(
                (user.isEncrypted() ? pin : App.defaultPin).toCharArray(),
                user,
                getIntent().getStringExtra("KEY_TRADE_OBJECT")
        ).executeAsync();
    }

    @Override
    public void onCancelRequested() {
        UserInfoDto user = new UserInfoDto();
        // Only the id is needed for deletion. The KEY_USER_ID extra must be a numeric string, or
        // Long.valueOf throws.
        user.setId(Long.valueOf(getIntent().getStringExtra("KEY_USER_ID")));
        DialogUtils.showYesNo(this, R.string.confirm_code_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Deletion runs only after the user confirms, and completion arrives in
                // onRemoveAccountSuccess.
                new DeleteUserDataTask(user).executeAsync();
            }
        });
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onDecryptCredentialsSuccess(DecryptCredentialsTask.Result event) {
        EventBus.getDefault().removeStickyEvent(event);
        if (event.getTradeObject() == null) {
            Long currentUserId = App.getInstance().getCurrentUser().getId();
            // A user with no active organizations starts the wizard at step 1. Otherwise the user
            // goes to organization info.
            if (new OrganizationMemberTable().activeOrganizationIdsForUser(currentUserId).isEmpty()) {
                Intent intent = new Intent(this, WizardActivity.class);
                intent.putExtra("step", 1);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, OrganizationInfoActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        } else if (preferences.getBoolean("was_shown_wizard", true) &&
                new KkmInfoDao().hasNoRealDevices() && !CommonUtils.isKnownPosDevice()) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("was_shown_wizard", false);
            editor.apply();
            Intent intent = new Intent(this, WizardActivity.class);
            intent.putExtra("step", 3);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, ReceiptsActivity.class);
            intent.putExtra("RECEIPT_TYPE", ReceiptDtoType.SALE.code);
            // The external receipt is saved and its type used only when the parsed receipt has a
            // type. A non-null saved receipt also passes its id for immediate printing.
            if (getIntent().hasExtra("KEY_EXTERNAL_RECEIPT")) {
                try {
                    ReceiptBundle receiptBundle = JsonUtils.fromJson(getIntent().getStringExtra(
                            "KEY_EXTERNAL_RECEIPT"), ReceiptBundle.class);
                    if (receiptBundle.getReceipt().getReceiptType() != null) {
                        ReceiptDto receipt = new ReceiptTable().saveBundle(receiptBundle);
                        intent.putExtra("RECEIPT_TYPE",
                                receiptBundle.getReceipt().getReceiptType().code);
                        if (receipt != null) {
                            intent.putExtra("PRINT_IMMIDIATELY_RECEIPT_ID", receipt.getId());
                        }
                    }
                } catch (Throwable th) {
                    Logger2.logError(th);
                    AppUtils.showBigTextNotification("Ошибка при добавлении чека", th.getMessage() + "\n" + getIntent().getStringExtra("KEY_EXTERNAL_RECEIPT"));
                }
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        // The same transition animation is applied whichever screen was started.
        overridePendingTransition(R.anim.enter_from_right, R.anim.hold);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRemoveAccountSuccess(DeleteUserDataTask.DeleteUserResult event) {
        EventBus.getDefault().removeStickyEvent(event);
        // Once the user's data is deleted, this PIN screen has nothing left to log into and
        // closes.
        finish();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleFailureEvent(ThrowableFailureEvent event) {
        // vibrate
        AppUtils.vibrate(this);
        // error message
        showPinError(getString(R.string.pin_error));
    }

    @Override
    protected boolean isCancelAllowed() {
        return true;
    }
}
