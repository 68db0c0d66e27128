package com.melrinia.cashdesk.mobile.views;

import android.hardware.usb.UsbDevice;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.preference.PreferenceStore;
import com.melrinia.cashdesk.mobile.preference.StringPref;
import com.melrinia.cashdesk.mobile.scales_driver.ScalesSettings;
import com.melrinia.cashdesk.mobile.scales_driver.ScalesType;
import com.melrinia.cashdesk.mobile.util.CommonUtils;
import com.melrinia.cashdesk.mobile.util.SnackbarUtils;
import com.melrinia.cashdesk.mobile.usb.PermissionCallback;
import com.melrinia.cashdesk.mobile.usb.UsbPermissions;
import com.melrinia.cashdesk.mobile.views.tasks.ScalesConnectTask;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Picks a USB device and a scales type, checks USB permission, and tests the pair with
 * ScalesConnectTask. Only a successful connection is saved to PreferenceStore under SCALES_DEVICE.
 * Devices are keyed by a display name built from their vendor and product ids. The stored
 * preference holds the type and the raw "vendorId:productId" id, which onCreate parses to
 * preselect the device and type. onResume pushes the device list and current selection to
 * ScalesSettingsFragment, and selection callbacks keep the save button in step with permission and
 * type.
 */
public class ScalesSettingsActivity extends BaseActivity implements ScalesSettingsFragment.ScalesSettingsCallbacks {
    /**
     * Maps each display name shown in the fragment to its device. Built fresh in every onCreate
     * from UsbManager's current device list.
     */
    private Map<String, UsbDevice> usbDevices;
    private String selectedDeviceName;
    /**
     * Raw "vendorId:productId" id read from the preference. It is used only in onCreate to find
     * which display name to preselect, and it is not kept across recreation.
     */
    private String savedDeviceName;
    private ScalesType selectedScalesType;
    /**
     * Ensures the automatic onDeviceSelected call, and with it any permission request, happens at
     * most once per activity instance.
     */
    private boolean selectionChecked;

    @Override
    protected boolean showsHomeButton() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);

        // On first creation the selection comes from the stored preference. After recreation it
        // comes from the saved bundle instead, and savedDeviceName stays null.
        if (savedInstanceState == null) {
            replaceFragment(ScalesSettingsFragment.newInstance(), R.id.frame);
            if (PreferenceStore.getString(StringPref.SCALES_DEVICE) != null) {
                // stored as "<scales type>::<vendorId:productId>"
                String[] parts = PreferenceStore.getString(StringPref.SCALES_DEVICE).split("::");
                savedDeviceName = parts[1];
                selectedScalesType = ScalesType.valueOf(parts[0]);
            }
        } else {
            selectedDeviceName = savedInstanceState.getString("selectedDeviceName");
            String scalesType = savedInstanceState.getString("selectedDeviceType");
            if (CommonUtils.isPresent(scalesType)) {
                selectedScalesType = ScalesType.valueOf(scalesType);
            }
        }
        setupToolbar((String) null);

        usbDevices = new HashMap<>();
        for (UsbDevice device : App.getInstance().getUsbManager().getDeviceList().values()) {
            // Key format, for example vendor 1027 and product 24577 gives "1027:24577". When both
            // names are known it becomes "Maker. Model (1027:24577)".
            String deviceName = String.format(Locale.getDefault(), "%d:%d", device.getVendorId(), device.getProductId());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && device.getManufacturerName() != null && device.getProductName() != null) {
                deviceName = String.format("%s. %s (%s)", device.getManufacturerName(), device.getProductName(), deviceName);
            }
            usbDevices.put(deviceName, device);
            // The match uses the raw id rather than the display key, so a stored "1027:24577"
            // still finds the device when manufacturer and product names are added to its key.
            if (String.format(Locale.getDefault(), "%d:%d", device.getVendorId(), device.getProductId()).equals(savedDeviceName)) {
                selectedDeviceName = deviceName;
            }
        }

        // Clears a restored or saved selection whose device is no longer attached. A null
        // selection is also unaffected here, since no key in the map is null.
        if (!usbDevices.containsKey(selectedDeviceName)) {
            selectedDeviceName = null;
        }

        // With no USB devices attached there is nothing to choose, so the screen closes right
        // after showing a toast.
        if (usbDevices.isEmpty()) {
            Toast.makeText(ScalesSettingsActivity.this, R.string.no_usb_devices, Toast.LENGTH_SHORT).show();
            finish();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, re-applying the selection; USB permission is checked on the first resume only.
        getScalesSettingsFragment().setupScales(usbDevices.keySet(), selectedDeviceName, selectedScalesType);
        if (selectedDeviceName != null && !selectionChecked) {
            selectionChecked = true;
            onDeviceSelected(selectedDeviceName);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("selectedDeviceName", selectedDeviceName);
        if (selectedScalesType != null) {
            outState.putString("selectedDeviceType", selectedScalesType.name());
        }

    }

    private ScalesSettingsFragment getScalesSettingsFragment() {
        return (ScalesSettingsFragment) getSupportFragmentManager().findFragmentByTag(ScalesSettingsFragment.class.getName());
    }

    @Override
    public void onDeviceSelected(String deviceName) {
        selectedDeviceName = deviceName;
        updateScalesState();
    }

    @Override
    public void onScalesTypeSelected(ScalesType scales) {
        selectedScalesType = scales;
        updateScalesState();
    }

    /**
     * The save button is shown only when a listed device is selected, the app holds USB permission
     * for it, and a scales type is chosen. Without permission, the button is hidden and a request
     * is made; its callback re-evaluates the same rule using the type selected at that moment.
     */
    private void updateScalesState() {
        final UsbDevice usbDevice = usbDevices.get(selectedDeviceName);
        if (selectedDeviceName == null || usbDevice == null) {
            getScalesSettingsFragment().setSaveButtonVisible(false);
        } else {
            if (UsbPermissions.hasPermission(this, usbDevice)) {
                getScalesSettingsFragment().setSaveButtonVisible(selectedScalesType != null);
            } else {
                getScalesSettingsFragment().setSaveButtonVisible(false);
                UsbPermissions.requestPermission(this, usbDevice, new PermissionCallback() {
                    @Override
                    public void onPermissionResult(boolean granted) {
                        getScalesSettingsFragment().setSaveButtonVisible(selectedScalesType != null && granted);
                    }
                });
            }
        }
    }

    @Override
    public void onSaveClicked() {

        final UsbDevice usbDevice = usbDevices.get(selectedDeviceName);
        // The settings carry the same "vendorId:productId" form that onCreate later matches
        // against savedDeviceName. Example: vendor 1027, product 24577 gives "1027:24577".
        final ScalesSettings scales = new ScalesSettings(selectedScalesType, String.format(Locale.getDefault(), "%d:%d", usbDevice.getVendorId(), usbDevice.getProductId()));

        new ScalesConnectTask(scales).executeAsync();
    }

    /* получение результата проверки весов */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScalesTestTaskResult(ScalesConnectTask.ScalesConnectResult scalesConnectResult) {
        if (scalesConnectResult.isConnected()) {
            PreferenceStore.setString(StringPref.SCALES_DEVICE, scalesConnectResult.getScales().toString());
            Toast.makeText(ScalesSettingsActivity.this, R.string.scales_connecting_ok, Toast.LENGTH_SHORT).show();
            finish();
        } else {
            SnackbarUtils.showSnackbar(ScalesSettingsActivity.this, getString(R.string.scales_connecting_error));
        }
    }
}
