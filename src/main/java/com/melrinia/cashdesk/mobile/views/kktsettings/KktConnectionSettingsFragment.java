/*
 * Lets the user choose how an ALPHA_PROJECT fiscal register connects: a connection type, a device
 * and a password. When started with a KKM id, onCreate loads that record and parses its profile
 * JSON and then the nested settings JSON, and onViewCreated fills the form from them. Choosing a
 * type that KktDeviceFilter names "COM" first requests USB permission for devices that lack it,
 * then lists the supported USB devices by vendor and product id. Saving validates all three
 * fields, builds fresh settings and hands a new profile to the presenter. Form state survives view
 * recreation through the instance-state bundle.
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

import com.melrinia.cashdesk.client.bean.KkmInfoDto;
import com.melrinia.cashdesk.mobile.common.ItemPopupSelector;
import com.melrinia.cashdesk.mobile.db.dao.KkmInfoDao;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.kkt.bean.KktProfile;
import com.melrinia.cashdesk.mobile.kkt.bean.KktType;
import com.melrinia.cashdesk.mobile.kkt.bean.alpha_project.AlphaProjectConnectionSettings;
import com.melrinia.cashdesk.mobile.kkt.receipts.KktDeviceFilter;
import com.melrinia.cashdesk.mobile.util.ClickObservables;
import com.melrinia.cashdesk.mobile.util.FormValidator;
import com.melrinia.cashdesk.mobile.util.Logger2;
import com.melrinia.cashdesk.mobile.json.JsonUtils;
import com.melrinia.cashdesk.mobile.usb.UsbPermissions;
import com.melrinia.cashdesk.mobile.views.KktListActivity;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.PaymentConnectionDialog;
import com.melrinia.cashdesk.mobile.views.fragments.BaseFragment;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class KktConnectionSettingsFragment extends BaseFragment<ObnolorConnectionView>
        implements PaymentConnectionDialog.ConnectionListener {

    /**
     * Argument key under which newInstance stores the KKM id and onCreate reads it back.
     */
    public static String kkmIdExtra = "EXTRA_KKM_ID";

    private TextInputLayout connectionTypeLayout;
    private TextInputLayout deviceLayout;
    private TextInputLayout passwordLayout;
    private Button saveButton;

    private ItemPopupSelector<String> connectionTypeAdapter;
    private ItemPopupSelector<String> deviceAdapter;

    /**
     * USB name to address mapping
     */
    private Map<String, String> deviceNames;

    private String regNumber;
    private KktProfile kktProfile;
    /**
     * Exists only while a COM permission request has been made; it is kept so it can be
     * unregistered before being replaced and in onDestroy.
     */
    private BroadcastReceiver usbPermissionReceiver;

    /**
     * Null for a new register; set from the stored profile in onCreate and replaced on every save.
     */
    private AlphaProjectConnectionSettings settings;

    public static KktConnectionSettingsFragment newInstance(String kkmId) {
        KktConnectionSettingsFragment fragment = new KktConnectionSettingsFragment();
        // Without an id no arguments are set, so onCreate loads nothing and the form opens empty.
        if (kkmId != null) {
            Bundle bundle = new Bundle();
            bundle.putString(kkmIdExtra, kkmId);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The KKM record must exist and hold a profile whose settings parse, because each result
        // is dereferenced right away.
        if (getArguments() != null && getArguments().containsKey(kkmIdExtra)) {
            String kktUuid = getArguments().getString(kkmIdExtra);
            KkmInfoDao kkmInfoDao = new KkmInfoDao();
            KkmInfoDto kkmInfoDto = kkmInfoDao.findById(kktUuid);
            regNumber = kkmInfoDto.getRegNumber();
            kktProfile = JsonUtils.fromJson(kkmInfoDto.getProfile(), KktProfile.class);
            settings = JsonUtils.fromJson(kktProfile.getSettings(), AlphaProjectConnectionSettings.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu, container, false);
        // The settings layout goes into the menu layout's frame, and the outer menu layout is what
        // gets returned.
        inflater.inflate(R.layout.fragment_menu_content_kkt_connection_settings_alpha_project,
                (ViewGroup) view.findViewById(R.id.frame));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Recreated with each view, so labels from an earlier view's scan are not kept.
        deviceNames = new HashMap<>();

        // Корневой view перехватывает клики
        addDisposable(ClickObservables.clicksThrottled(view).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {

            }
        }));

        // The adapters wrap the layouts found by bindViews, and fillFromSettings uses both, so
        // these calls must run in this order.
        bindViews(view);
        setupAdapters();
        if (settings != null) {
            fillFromSettings();
        }
        setupListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver exists only after a COM device needed permission; nulling it avoids a
        // second unregister.
        if (usbPermissionReceiver != null) {
            getActivity().unregisterReceiver(usbPermissionReceiver);
            usbPermissionReceiver = null;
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

    @Override
    public int getIconRes() {
        // Shows a close icon when hosted in KktListActivity, and the base fragment's icon
        // otherwise.
        return getActivity() instanceof KktListActivity ? R.drawable.ic_close_white_24dp : super.getIconRes();
    }

    private void bindViews(View view) {
        connectionTypeLayout = (TextInputLayout) view.findViewById(R.id.text_input_connection_type);
        deviceLayout = (TextInputLayout) view.findViewById(R.id.text_input_device);
        passwordLayout = (TextInputLayout) view.findViewById(R.id.text_input_password_user);
        saveButton = (Button) view.findViewById(R.id.button_save);
    }

    private void setupAdapters() {
        // Connection types come from KktDeviceFilter; the device list starts empty and
        // loadUsbDevices fills it.
        connectionTypeAdapter = new ItemPopupSelector<>(KktDeviceFilter.getNames(), connectionTypeLayout);
        deviceAdapter = new ItemPopupSelector<>(new ArrayList<String>(), deviceLayout);
    }

    private void setupListeners() {
        FormValidator.clearErrorOnType(connectionTypeLayout);
        FormValidator.clearErrorOnType(deviceLayout);

        connectionTypeAdapter.setOnItemSelectedListener(new ItemPopupSelector.ItemSelectedListener() {
            @Override
            public void onItemSelected(Object selected) {
                onConnectionTypeChosen((String) selected);
            }

            // Reveals the device and password fields, but onConnectionTypeSelected hides the
            // device field again until devices are listed.
            public void onConnectionTypeChosen(String connectionType) {
                deviceLayout.setVisibility(View.VISIBLE);
                passwordLayout.setVisibility(View.VISIBLE);
                onConnectionTypeSelected(connectionType);
            }
        });
        addDisposable(ClickObservables.clicksThrottled(saveButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {
                // Nothing is saved unless validateFields passes; any exception while building or
                // saving is logged, and the form stays as it is.
                if (validateFields()) {
                    try {
                        // A new settings object is built on every save. The address is looked up
                        // by the selected label; a label with no mapping is the address itself.
                        settings = new AlphaProjectConnectionSettings();
                        settings.setConnectionType(connectionTypeLayout.getEditText().getText().toString());
                        settings.setAddress(deviceNames.containsKey(deviceAdapter.getSelected())
                                ? deviceNames.get(deviceAdapter.getSelected()) : deviceAdapter.getSelected());
                        settings.setGeneralPassword(passwordLayout.getEditText().getText().toString());

                        ((ObnolorConnectionView) presenter).saveProfile(new KktProfile(KktType.ALPHA_PROJECT, JsonUtils.toJson(settings)));
                    } catch (Exception e) {
                        Logger2.logError(e);
                    }
                }
            }
        }));
    }

    private void fillFromSettings() {

        deviceLayout.setVisibility(View.VISIBLE);
        // The stored connection type must be non-null here, since equals is called on it; only COM
        // settings restore a device selection.
        connectionTypeAdapter.setSelected(settings.getConnectionType());
        if (settings.getConnectionType().equals("COM")) {
            deviceAdapter.setSelected(settings.getAddress());
        }
        passwordLayout.getEditText().setText(settings.getGeneralPassword());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("adapterConnectionType", connectionTypeAdapter.getSelected());
        outState.putString("adapterDevice", deviceAdapter.getSelected());
        outState.putString("textInputPasswordUser", passwordLayout.getEditText().getText().toString());
        // Only the device field's visibility is saved; on restore, that flag also brings back the
        // password field.
        outState.putBoolean("textInputDevice", deviceLayout.getVisibility() == View.VISIBLE);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        if (savedInstanceState != null) {
            // Runs only with a saved bundle; on first creation the fields keep what onViewCreated
            // set.
            connectionTypeAdapter.setSelected(savedInstanceState.getString("adapterConnectionType"));
            deviceAdapter.setSelected(savedInstanceState.getString("adapterDevice"));
            passwordLayout.getEditText().setText(savedInstanceState.getString("textInputPasswordUser"));

            if (savedInstanceState.getBoolean("textInputDevice")) {
                deviceLayout.setVisibility(View.VISIBLE);
                passwordLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Puts the message on the connection-type field and hides the device and password fields until
     * a type is chosen again.
     */
    private void showError(int message) {
        connectionTypeLayout.setErrorEnabled(true);
        connectionTypeLayout.setError(getString(message));
        deviceLayout.setVisibility(View.GONE);
        passwordLayout.setVisibility(View.GONE);
    }

    /**
     * A single supported device is preselected; with several, the user must pick one.
     */
    private void showDevices(List<String> devices) {
        connectionTypeLayout.setErrorEnabled(false);
        deviceAdapter.setItems(devices);
        if (devices.size() == 1) {
            deviceAdapter.setSelected(devices.get(0));
        }
        deviceLayout.setVisibility(View.VISIBLE);
        passwordLayout.setVisibility(View.VISIBLE);
    }

    private void onConnectionTypeSelected(final String connectionType) {
        // Hidden and cleared first so the previous type's device cannot carry over; showDevices
        // makes it visible again.
        deviceLayout.setVisibility(View.GONE);
        deviceLayout.getEditText().setText(null);


        // Only a type that KktDeviceFilter names "COM" looks for devices; for other types the
        // device field stays hidden.
        if ("COM".equals(KktDeviceFilter.getName(connectionType))) {
            UsbManager usbManager = (UsbManager) getActivity().getSystemService(Context.USB_SERVICE);
            List<UsbDevice> devicesWithoutPermissions = UsbPermissions.listDevicesWithoutPermission(usbManager);

            // If any attached device lacks permission, the list is built when a permission
            // broadcast arrives; otherwise it is built right away.
            if (!devicesWithoutPermissions.isEmpty()) {
                // Unregisters the previous receiver first, so only one is registered at a time.
                if (usbPermissionReceiver != null) {
                    getActivity().unregisterReceiver(usbPermissionReceiver);
                }
                usbPermissionReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        // Every permission reply, granted or not, reloads the list; with several
                        // devices this runs once per reply.
                        if ("USB_PERMISSION".equals(intent.getAction())) {
                            loadUsbDevices();
                        }
                    }
                };

                IntentFilter filter = new IntentFilter("USB_PERMISSION");
                getActivity().registerReceiver(usbPermissionReceiver, filter);

                for (UsbDevice device : devicesWithoutPermissions) {
                    // Each request sends the same action the receiver's filter was registered for.
                    usbManager.requestPermission(device, PendingIntent.getBroadcast(getActivity(), 0, new Intent("USB_PERMISSION"), 0));
                }
            } else {
                loadUsbDevices();
            }
        }
    }

    private void loadUsbDevices() {
        UsbManager usbManager = (UsbManager) getActivity().getSystemService(Context.USB_SERVICE);
        HashMap<String, UsbDevice> usbDeviceList = usbManager.getDeviceList();
        Iterator<UsbDevice> deviceIterator = usbDeviceList.values().iterator();
        List<String> devices = new ArrayList<>();
        // Cleared before the scan so labels from a previous scan do not linger.
        deviceNames.clear();
        while (deviceIterator.hasNext()) {
            final UsbDevice device = deviceIterator.next();

            // The label is the vendor and product ids in decimal, e.g. vendor 1234 and product
            // 5678 give "1234:5678".
            final String displayName = String.format(Locale.getDefault(), "%d:%d",
                    device.getVendorId(),
                    device.getProductId());

            if (KktDeviceFilter.isSupported(device.getVendorId(), device.getProductId())) {
                // name holds the same text as displayName, so each deviceNames entry maps a label
                // to itself and the saved address is that label.
                String name = String.format("%s", displayName);
                devices.add(name);
                deviceNames.put(name, displayName);
            }
        }
        // With no supported device, an error is shown instead of an empty list.
        if (devices.isEmpty()) {
            showError(R.string.kkt_settings_incotex_no_devices);
        } else {
            showDevices(devices);
        }
    }

    @Override
    public void onConnectionDone() {
        // Reruns device lookup with "COM" as the type once the connection dialog reports it is
        // done.
        onConnectionTypeSelected("COM");
    }

    private boolean validateFields() {
        String message = getString(R.string.field_not_selected_error);
        // The non-short-circuit | runs all three checks, so every failing field shows its error at
        // once; the method returns true only when none of the validateRequired calls returns true.
        return !(FormValidator.validateRequired(connectionTypeLayout, message)
                | FormValidator.validateRequired(deviceLayout, message)
                | FormValidator.validateRequired(passwordLayout, getString(R.string.field_empty_error)));
    }
}
