/*
 * Edits the connection settings of a Dreamkas cash register: a connection type, a USB device
 * address and a general password. When created with a KKM id, onCreate loads the stored profile
 * and its settings JSON, and onViewCreated fills the form, forces the USB type and requests USB
 * permissions. Without an id the form starts empty. Choosing a connection type calls
 * requestUsbPermissions, which asks the system for permission on each USB device that lacks it
 * and, through a broadcast receiver, calls refreshUsbDevices to list supported devices. Saving
 * serializes the form into a DREAMKAS KktProfile and hands it to the presenter.
 */
package com.melrinia.cashdesk.mobile.views.kktsettings;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.melrinia.cashdesk.client.bean.KkmInfoDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.common.ItemPopupSelector;
import com.melrinia.cashdesk.mobile.db.dao.KkmInfoDao;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.kkt.bean.KktProfile;
import com.melrinia.cashdesk.mobile.kkt.bean.KktType;
import com.melrinia.cashdesk.mobile.kkt.bean.dreamkas.DreamkasConnectionSettings;
import com.melrinia.cashdesk.mobile.kkt.receipts.KktTypeHelper;
import com.melrinia.cashdesk.mobile.util.ClickObservables;
import com.melrinia.cashdesk.mobile.util.FormValidator;
import com.melrinia.cashdesk.mobile.json.JsonUtils;
import com.melrinia.cashdesk.mobile.usb.UsbPermissions;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.PaymentConnectionDialog;
import com.melrinia.cashdesk.mobile.views.fragments.BaseFragment;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DreamkasSettingsFragment extends BaseFragment<ObnolorConnectionView> implements PaymentConnectionDialog.ConnectionListener {
    /**
     * Argument key for the KKM record id; its presence switches the fragment from creating a new
     * profile to editing the stored one.
     */
    public static String EXTRA_KKM_ID = "EXTRA_KKM_ID";

    private TextInputLayout deviceLayout;
    private TextInputLayout connectionTypeLayout;
    private TextInputLayout passwordLayout;

    private ItemPopupSelector<String> connectionTypeAdapter;
    private ItemPopupSelector<String> deviceAdapter;

    private EditText passwordEdit;

    private Button saveButton;

    /**
     * Filled by refreshUsbDevices with each supported device label mapped to itself; its emptiness
     * decides whether the device list or an error is shown.
     */
    private Map<String, String> deviceMap;
    /**
     * Set to the key "USB" only on the editing path in onViewCreated; refreshUsbDevices reads it
     * only when kktProfile is non-null, and that is exactly when it has been set.
     */
    private String connectionType;

    /**
     * Single receiver for permission replies, kept so it can be unregistered before a new one is
     * registered and again in onDestroy.
     */
    private BroadcastReceiver usbReceiver;
    private KktProfile kktProfile;
    private DreamkasConnectionSettings dreamkasSettings;

    /**
     * A null id leaves the fragment without arguments, so onCreate loads nothing and the form
     * opens empty for a new device.
     */
    public static DreamkasSettingsFragment newInstance(String kkmId) {
        DreamkasSettingsFragment fragment = new DreamkasSettingsFragment();
        if (kkmId != null) {
            Bundle bundle = new Bundle();
            bundle.putString(EXTRA_KKM_ID, kkmId);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() == null) return;

        // Loads the KKM record, parses its profile JSON, then parses the profile's settings string
        // as a second JSON document; both fields stay null when no id was given.
        if (getArguments().containsKey(EXTRA_KKM_ID)) {
            String kkmId = getArguments().getString(EXTRA_KKM_ID);
            KkmInfoDao dao = new KkmInfoDao();
            KkmInfoDto kkm = dao.findById(kkmId);
            kktProfile = JsonUtils.fromJson(kkm.getProfile(), KktProfile.class);
            dreamkasSettings = JsonUtils.fromJson(kktProfile.getSettings(), DreamkasConnectionSettings.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu, container, false);
        ViewGroup frame = (ViewGroup) view.findViewById(R.id.frame);
        inflater.inflate(R.layout.fragment_menu_content_kkt_connection_settings_dreamkas, frame);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        deviceMap = new HashMap<>();

        addDisposable(ClickObservables.clicksThrottled(view)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        // clicks on the root view are consumed without action
                    }
                }));

        bindViews(view);
        setupAdapters();
        setupListeners();

        // fillFields uses the adapters and views prepared just above, so it must come after
        // bindViews and setupAdapters.
        if (dreamkasSettings != null) {
            fillFields();
        }

        /*
            Если надо поменять профиль - поля настройки уже заполнены.
            Все, что нужно сделать - запросить юсб-разрешения в соответствии с выбранным типом соединения.
         */
        if (kktProfile == null) return;

        // Editing always uses USB: the key is turned into its display name for the selector, and
        // requestUsbPermissions then clears the device text filled by fillFields, leaving
        // refreshUsbDevices to select the saved address again.
        connectionType = "USB";
        String connectionTypeDisplayName = KktTypeHelper.getType(connectionType);
        connectionTypeAdapter.setSelected(connectionTypeDisplayName);
        deviceAdapter.setSelected(dreamkasSettings.getAddress());
        deviceLayout.setVisibility(View.VISIBLE);
        passwordLayout.setVisibility(View.VISIBLE);
        requestUsbPermissions(connectionTypeDisplayName);
        saveButton.setText(R.string.save);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver was registered on the activity, so it is unregistered there and cleared so
        // it is not unregistered twice.
        if (usbReceiver != null) {
            getActivity().unregisterReceiver(usbReceiver);
            usbReceiver = null;
        }
    }

    @Override
    protected String getTitle() {
        return getString(R.string.connection_settings_item);
    }

    @Override
    protected String getSubtitle() {
        return getString(R.string.connection_settings_item_info);
    }

    private void bindViews(View view) {
        connectionTypeLayout = (TextInputLayout) view.findViewById(R.id.text_input_connection_type);
        deviceLayout = (TextInputLayout) view.findViewById(R.id.text_input_device);
        passwordLayout = (TextInputLayout) view.findViewById(R.id.text_input_password_user);
        passwordEdit = passwordLayout.getEditText();

        saveButton = (Button) view.findViewById(R.id.button_save);
    }

    private void setupAdapters() {
        // The device list starts empty and is filled by showDevices once permitted USB devices are
        // known.
        deviceAdapter = new ItemPopupSelector<>(new ArrayList<String>(), deviceLayout);
        connectionTypeAdapter = new ItemPopupSelector<>(KktTypeHelper.getTypes(), connectionTypeLayout);
    }

    private void setupListeners() {
        addDisposable(ClickObservables.clicksThrottled(saveButton)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        if (validateFields()) {
                            // A fresh settings object is built from the form; the connection type
                            // saved is the selector's display text, the same form that fillFields
                            // selects back.
                            dreamkasSettings = new DreamkasConnectionSettings();
                            dreamkasSettings.setConnectionType((String) connectionTypeAdapter.getSelected());
                            dreamkasSettings.setAddress(deviceLayout.getEditText().getText().toString());
                            dreamkasSettings.setGeneralPassword(passwordLayout.getEditText().getText().toString());
                            // The settings travel as a JSON string inside the profile, matching
                            // the two-step parse in onCreate.
                            KktProfile profile = new KktProfile(KktType.DREAMKAS,
                                    JsonUtils.toJson(dreamkasSettings));

                            presenter.saveProfile(profile);
                        }
                    }
                }));

        connectionTypeAdapter.setOnItemSelectedListener(new ItemPopupSelector.ItemSelectedListener() {
            @Override
            public void onItemSelected(Object item) {
                showConnectionFields((String) item);
            }

            // Both fields are shown before the request, but showDeviceError hides them again if no
            // supported device is found.
            public void showConnectionFields(String selectedType) {
                deviceLayout.setVisibility(View.VISIBLE);
                passwordLayout.setVisibility(View.VISIBLE);

                requestUsbPermissions(selectedType);
            }
        });
    }

    private void fillFields() {
        connectionTypeAdapter.setSelected(dreamkasSettings.getConnectionType());
        passwordEdit.setText(dreamkasSettings.getGeneralPassword());

        deviceLayout.getEditText().setText(dreamkasSettings.getAddress());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // These keys must match the ones read in onViewStateRestored; the boolean records whether
        // the device field was visible so both fields can be shown again.
        outState.putString("adapterConnectionType", connectionTypeAdapter.getSelected());
        outState.putString("adapterDevice", deviceAdapter.getSelected());

        outState.putString("editPasswordUser", passwordEdit.getText().toString());

        outState.putBoolean("textInputDevice", deviceLayout.getVisibility() == View.VISIBLE);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        if (savedInstanceState != null) {
            connectionTypeAdapter.setSelected(savedInstanceState.getString("adapterConnectionType"));
            deviceAdapter.setSelected(savedInstanceState.getString("adapterDevice"));

            passwordEdit.setText(savedInstanceState.getString("editPasswordUser"));

            if (savedInstanceState.getBoolean("textInputDevice")) {
                deviceLayout.setVisibility(View.VISIBLE);
                passwordLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private boolean validateFields() {
        // The non-short-circuit | runs all three checks so every empty field shows its error at
        // once; the form counts as valid only when each check returns false.
        return !(FormValidator.validateRequired(connectionTypeLayout, getString(R.string.field_not_selected_error))
                | FormValidator.validateRequired(deviceLayout, getString(R.string.field_not_selected_error))
                | FormValidator.validateRequired(passwordLayout, getString(R.string.field_empty_error)));
    }

    private void requestUsbPermissions(String connectionTypeDisplayName) {
        // The device text is cleared first so an address from a previous choice is not kept after
        // the type changes.
        deviceLayout.getEditText().setText(null);
        // The argument is a display name and is mapped back to its key; only the key "USB" leads
        // to any request, other types just leave the device field cleared.
        String connectionType = KktTypeHelper.findKeyByValue(connectionTypeDisplayName);
        if ("USB".equals(connectionType)) {
            UsbManager manager = (UsbManager) getActivity().getSystemService(Context.USB_SERVICE);
            List<UsbDevice> usbDevices = UsbPermissions.listDevicesWithoutPermission(manager);
            // Permission is asked only for devices lacking it; when every device already has it
            // the list is refreshed at once.
            if (!usbDevices.isEmpty()) {
                // Only one receiver stays registered, so a repeated request replaces the earlier
                // one.
                if (usbReceiver != null) {
                    getActivity().unregisterReceiver(usbReceiver);
                }
                usbReceiver = new BroadcastReceiver() {

                    @Override
                    public void onReceive(Context context, Intent intent) {
                        String action = intent.getAction();
                        // Each permission reply, granted or refused, rebuilds the list from the
                        // devices that now have permission.
                        if ("USB_PERMISSION".equals(action)) {
                            refreshUsbDevices();
                        }
                    }
                };
                IntentFilter filter = new IntentFilter("USB_PERMISSION");
                getActivity().registerReceiver(usbReceiver, filter);

                for (Iterator<UsbDevice> i = usbDevices.iterator(); i.hasNext(); ) {
                    UsbDevice device = i.next();
                    // Each request carries a broadcast with the action the receiver filters on, so
                    // the answer for every device reaches onReceive.
                    Intent startIntent = new Intent("USB_PERMISSION");
                    PendingIntent permissionIntent =
                            PendingIntent.getBroadcast(getActivity(), 0, startIntent, 0);
                    manager.requestPermission(device, permissionIntent);
                }
            } else {
                refreshUsbDevices();
            }
        }
    }

    private void refreshUsbDevices() {
        UsbManager manager = App.getInstance().getUsbManager();
        List<UsbDevice> usbDevices = UsbPermissions.listDevicesWithPermission(manager);

        deviceMap.clear();
        List<String> devices = new ArrayList<>();
        for (Iterator<UsbDevice> i = usbDevices.iterator(); i.hasNext(); ) {
            UsbDevice device = i.next();
            // Devices are labelled vendorId:productId in decimal, so vendor 1234 and product 5678
            // give "1234:5678"; pairs that KktTypeHelper does not support are dropped.
            String deviceName = device.getVendorId() + ":" + device.getProductId();
            if (KktTypeHelper.isSupported(device.getVendorId(), device.getProductId())) {
                devices.add(deviceName);
                deviceMap.put(deviceName, deviceName);
            }
        }
        if (deviceMap.isEmpty()) {
            showDeviceError(R.string.kkt_settings_atol_no_devices);
        } else {
            showDevices(devices);
        }
        // When editing, the saved address is put back into the map and selected even if that
        // device is absent from the new list.
        if (kktProfile != null) {
            if (connectionType.equals("USB")) {
                deviceMap.put(dreamkasSettings.getAddress(), dreamkasSettings.getAddress());
                deviceAdapter.setSelected(dreamkasSettings.getAddress());
            }
        }
    }

    @Override
    public void onConnectionDone() {
        // The string "USB" is passed as the display name, so it goes through findKeyByValue like a
        // selector value before any request is made.
        requestUsbPermissions("USB");
    }

    private void showDeviceError(int error) {
        // The error is shown on the connection type field because the device and password fields
        // are hidden below.
        connectionTypeLayout.setErrorEnabled(true);
        connectionTypeLayout.setError(getString(error));

        deviceLayout.setVisibility(View.GONE);
        passwordLayout.setVisibility(View.GONE);
    }

    private void showDevices(List<String> devices) {
        connectionTypeLayout.setErrorEnabled(false);

        deviceAdapter.setItems(devices);
        // With exactly one supported device it is selected automatically; with several the user
        // has to pick one.
        if (devices.size() == 1) {
            deviceAdapter.setSelected(devices.get(0));
        }

        deviceLayout.setVisibility(View.VISIBLE);
        passwordLayout.setVisibility(View.VISIBLE);
    }
}
