/*
 * Startup screen that gathers permissions before routing the user on. It first asks for USB
 * permission for each attached device lacking it and waits, through a shared counter, until every
 * request is answered. It then checks storage and camera permissions, optionally explaining them
 * in a dialog, and finally starts DelayedStatusTask. The task's sticky StatusResult event picks
 * the next screen: login, the enter screen, or the PIN screen when launched with integration
 * extras. Failure events show their message in the error view.
 */
package com.melrinia.cashdesk.mobile;

import android.Manifest;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.melrinia.cashdesk.client.bean.UserInfoDto;
import com.melrinia.cashdesk.mobile.db.dao.UserTable;
import com.melrinia.cashdesk.mobile.usb.UsbPermissions;
import com.melrinia.cashdesk.mobile.util.AppUtils;
import com.melrinia.cashdesk.mobile.util.DialogUtils;
import com.melrinia.cashdesk.mobile.util.Logger2;
import com.melrinia.cashdesk.mobile.util.CommonUtils;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.preference.BoolPref;
import com.melrinia.cashdesk.mobile.preference.PreferenceStore;
import com.melrinia.cashdesk.mobile.views.BaseActivity;
import com.melrinia.cashdesk.mobile.views.EnterActivity;
import com.melrinia.cashdesk.mobile.views.LoginActivity;
import com.melrinia.cashdesk.mobile.views.PinEnterActivity;
import com.melrinia.cashdesk.mobile.views.tasks.DelayedStatusTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.util.ThrowableFailureEvent;

public class StartActivity extends BaseActivity {

    /**
     * Counts every USB_PERMISSION broadcast, granted or refused alike; only the reply that takes
     * the counter to zero continues startup, so with two devices the first reply leaves 1 and the
     * second triggers continueStartup once.
     */
    private final BroadcastReceiver usbPermissionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("USB_PERMISSION".equals(intent.getAction())) {
                if (pendingUsbRequests.decrementAndGet() == 0) {//wait for permissions to be granted or refused
                    continueStartup();
                }
            }
        }
    };

    /**
     * True only after registerReceiver ran, so onDestroy never unregisters a receiver that was
     * never registered, which Android rejects with an IllegalArgumentException.
     */
    private boolean usbReceiverRegistered;
    /**
     * Number of USB permission replies still awaited; set in the same branch that registers the
     * receiver and read only by that receiver.
     */
    private AtomicInteger pendingUsbRequests;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        requestUsbPermissions();
    }

    private void requestUsbPermissions() {
        UsbManager usbManager = (UsbManager) getSystemService(Context.USB_SERVICE);
        List<UsbDevice> usbDevices = UsbPermissions.listDevicesWithoutPermission(usbManager);
        // With no device needing permission, no receiver is registered and startup goes on at
        // once.
        if (usbDevices.isEmpty()) {
            continueStartup();
        } else {
            IntentFilter filter = new IntentFilter("USB_PERMISSION");
            registerReceiver(usbPermissionReceiver, filter);//listen for permissions to be granted/refused
            usbReceiverRegistered = true;
            pendingUsbRequests = new AtomicInteger(usbDevices.size());
            for (UsbDevice usbDevice : usbDevices) {
                // Every device gets a broadcast with the same action and request code, so the
                // receiver cannot tell replies apart and relies only on the count.
                PendingIntent permissionIntent = PendingIntent.getBroadcast(this, 0,
                        new Intent("USB_PERMISSION"), 0);
                usbManager.requestPermission(usbDevice, permissionIntent);//show permission dialog
            }
        }
    }

    private void continueStartup() {
        // Runs the permission flow when either storage or camera permission is missing. The
        // message collects a rationale line only for permissions Android says need explaining, and
        // the camera line only on devices with a camera.
        if (!AppUtils.hasStoragePermission() || !AppUtils.hasCameraPermission()) {
            String message = "";
            boolean externalStorageMessage = ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (externalStorageMessage) {
                message = getString(R.string.permission_info_external_storage);
            }

            if (AppUtils.hasCamera() && ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.CAMERA)) {
                message += "\n";
                message += getString(R.string.permission_info_camera);
            }

            // With some rationale text the request waits for the dialog's OK button; otherwise it
            // is sent straight away.
            if (CommonUtils.isPresent((Object) message)) {
                DialogUtils.showOk(this, message, (dialog, which) -> requestMissingPermissions());
            } else {
                requestMissingPermissions();
            }
        } else {
            new DelayedStatusTask().executeAsync();
        }
    }

    private void requestMissingPermissions() {
        List<String> missingPermissions = new ArrayList<>();
        if (AppUtils.hasCamera() && !AppUtils.hasCameraPermission()) {
            missingPermissions.add(Manifest.permission.CAMERA);
        }
        if (!AppUtils.hasStoragePermission()) {
            missingPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        // An empty list means nothing is left to ask, so the status task starts directly instead
        // of waiting for onRequestPermissionsResult.
        if (!missingPermissions.isEmpty()) {
            ActivityCompat.requestPermissions(this, missingPermissions.toArray(new String[0]), 1);
        } else {
            new DelayedStatusTask().executeAsync();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 1 matches the one used in requestMissingPermissions; startup continues
        // whether the permissions were granted or denied.
        if (requestCode == 1) {
            new DelayedStatusTask().executeAsync();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (usbReceiverRegistered) {
            unregisterReceiver(usbPermissionReceiver);
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleFailureEvent(ThrowableFailureEvent event) {
        TextView errorMessage = (TextView) findViewById(R.id.error_message);
        String message = event.getThrowable().getLocalizedMessage();
        errorMessage.setText(message);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onInitialized(DelayedStatusTask.StatusResult result) {
        // Sticky events stay on the bus until removed, so removing this one keeps a later
        // subscriber from being routed again by the same result.
        EventBus.getDefault().removeStickyEvent(result);
        Intent intent;
        if (result.available) {
            boolean integrationEnabled = PreferenceStore.getBool(BoolPref.ENABLE_APP_INTEGRATION);
            boolean gotIntegrationParams = getIntent() != null && getIntent().hasExtra("pin")
                    && getIntent().hasExtra("token") && getIntent().hasExtra("receipt_bundle");
            if (integrationEnabled && gotIntegrationParams) {
                try {//jump to pin code activity
                    // The token is read as colon-separated parts: part 0 is the user id looked up
                    // in UserTable and part 1 is passed on as the trade object, so "42:7" gives
                    // user "42" and trade object "7".
                    String[] tokenParts = getIntent().getStringExtra("token").split(":");
                    UserTable userTable = new UserTable();
                    UserInfoDto userInfo = userTable.findById(tokenParts[0]);
                    if (userInfo != null) {
                        intent = new Intent(StartActivity.this, PinEnterActivity.class);
                        intent.putExtra("KEY_USER_ID", String.valueOf(userInfo.getId()));
                        intent.putExtra("KEY_USER_NAME", String.format("%s %s", userInfo.getFirstName(), userInfo.getLastName()));
                        intent.putExtra("KEY_PIN", getIntent().getStringExtra("pin"));
                        intent.putExtra("KEY_TRADE_OBJECT", tokenParts[1]);
                        intent.putExtra("KEY_EXTERNAL_RECEIPT", getIntent().getStringExtra("receipt_bundle"));
                    } else {
                        intent = new Intent(this, EnterActivity.class);
                    }
                } catch (Throwable e) {
                    Logger2.logError(e);
                    intent = new Intent(this, EnterActivity.class);
                }
            } else {
                intent = new Intent(this, EnterActivity.class);
            }
        } else {
            intent = new Intent(this, LoginActivity.class);
        }

        // Unregistering before leaving stops further events from reaching this activity while it
        // finishes.
        if (isRegisteredOnEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        // NEW_TASK with CLEAR_TASK drops the existing task, so going back from the next screen
        // does not return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

}
