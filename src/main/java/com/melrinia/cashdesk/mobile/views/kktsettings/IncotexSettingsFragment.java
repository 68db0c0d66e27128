/*
 * Edits and saves the connection profile of an Incotex-type register. onCreate reads the stored
 * record named by the id argument and unpacks its profile JSON into connectionSettings.
 * onViewCreated then binds the views, builds the three popup selectors, applies any stored
 * settings and only then attaches the listeners. Choosing a connection type fills the device
 * selector from attached USB devices or bonded Bluetooth devices, and records each shown name's
 * address in deviceAddresses. Save reads the form, looks up the chosen device's address in that
 * map and passes a new KktProfile to the presenter.
 */
package com.melrinia.cashdesk.mobile.views.kktsettings;

import android.app.Activity;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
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
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.melrinia.cashdesk.client.bean.KkmInfoDto;
import com.melrinia.cashdesk.mobile.common.ItemPopupSelector;
import com.melrinia.cashdesk.mobile.common.converters.ItemConverter;
import com.melrinia.cashdesk.mobile.db.dao.KkmInfoDao;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.kkt.bean.KktProfile;
import com.melrinia.cashdesk.mobile.kkt.bean.KktType;
import com.melrinia.cashdesk.mobile.kkt.bean.incotex.IncotexModel;
import com.melrinia.cashdesk.mobile.kkt.receipts.KktDeviceMatcher;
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
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class IncotexSettingsFragment extends BaseFragment<ObnolorConnectionView> implements PaymentConnectionDialog.ConnectionListener {

    /**
     * Argument key under which newInstance stores the register id that onCreate looks for;
     * MescheraSettingsFragment declares the same string.
     */
    public static String KKM_ID_EXTRA = "EXTRA_KKM_ID";

    private TextInputLayout modelInput;
    private TextInputLayout connectionTypeInput;
    private TextInputLayout deviceInput;
    private RelativeLayout ofdLayout;

    private CheckBox sendReceiptCheckBox;
    private Button saveButton;

    /**
     * Popup selectors attached to the three text inputs; the device selector starts empty and is
     * refilled each time a connection type is chosen.
     */
    private ItemPopupSelector<IncotexModel> modelSelector;
    private ItemPopupSelector<String> connectionTypeSelector;
    private ItemPopupSelector<String> deviceSelector;

    private com.melrinia.cashdesk.mobile.kkt.bean.incotex.IncotexConnectionSettings connectionSettings;
    private KktProfile kktProfile;
    private String regNumber;

    // Device display name to device address
    private Map<String, String> deviceAddresses;
    /**
     * Receiver for the "USB_PERMISSION" broadcast. onConnectionTypeChanged unregisters any
     * previous receiver before registering a new one, and onDestroy unregisters the last, so at
     * most one is registered at a time.
     */
    private BroadcastReceiver usbReceiver;

    public IncotexSettingsFragment() {
        // Required empty public constructor
    }

    /**
     * With a null id no arguments are set, so onCreate loads nothing, connectionSettings stays
     * null and the form opens with no stored values applied.
     */
    public static IncotexSettingsFragment newInstance(String regNum) {
        IncotexSettingsFragment fragment = new IncotexSettingsFragment();
        if (regNum != null) {
            Bundle args = new Bundle();
            args.putString(KKM_ID_EXTRA, regNum);
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The record's profile is JSON, and its settings field is itself a JSON string that is
        // parsed a second time into the Incotex settings type.
        if (getArguments() != null && getArguments().containsKey(KKM_ID_EXTRA)) {
            String kktId = getArguments().getString(KKM_ID_EXTRA);
            KkmInfoDao kkmInfoDao = new KkmInfoDao();
            KkmInfoDto kkmInfo = kkmInfoDao.findById(kktId);
            regNumber = kkmInfo.getRegNumber();
            kktProfile = JsonUtils.fromJson(kkmInfo.getProfile(), KktProfile.class);
            connectionSettings = JsonUtils.fromJson(kktProfile.getSettings(), com.melrinia.cashdesk.mobile.kkt.bean.incotex.IncotexConnectionSettings.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View contentView = inflater.inflate(R.layout.fragment_menu, container, false);
        // The shared menu shell is inflated first, and the Incotex form is inflated into its frame
        // container.
        ViewGroup frameLayout = contentView.findViewById(R.id.frame);

        inflater.inflate(R.layout.fragment_menu_content_kkt_connection_settings_incotex, frameLayout);

        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        deviceAddresses = new HashMap<>();

        addDisposable(ClickObservables.clicksThrottled(view).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {
            }
        }));

        bindViews(view);
        setupSelectors();

        // Stored values are applied before setupListeners runs, so the selectors have no item
        // listeners yet while they are set, and the device lookup in onConnectionTypeChanged is
        // not triggered.
        if (connectionSettings != null) {
            applyStoredSettings();
        }

        setupListeners();
    }

    private void bindViews(View contentView) {
        ofdLayout = contentView.findViewById(R.id.layout_send_receipt_in_ofd);
        modelInput = contentView.findViewById(R.id.text_input_model);
        connectionTypeInput = contentView.findViewById(R.id.text_input_connection_type);
        deviceInput = contentView.findViewById(R.id.text_input_device);
        sendReceiptCheckBox = contentView.findViewById(R.id.checkbox_send_receipt_in_ofd);
        saveButton = contentView.findViewById(R.id.button_save);
    }

    private void setupSelectors() {
        // Connection types come from KktDeviceMatcher.getTypes(); the same display strings are
        // later mapped back by KktDeviceMatcher.getType.
        connectionTypeSelector =
                new ItemPopupSelector<>(KktDeviceMatcher.getTypes(), connectionTypeInput);

        deviceSelector = new ItemPopupSelector<>(new ArrayList<String>(), deviceInput);

        // Model selector
        ArrayList<IncotexModel> models = new ArrayList<>(Arrays.asList(IncotexModel.values()));
        // Every IncotexModel value is offered and shown by its getName text.
        modelSelector = new ItemPopupSelector<>(models, modelInput, new ItemConverter<IncotexModel>() {
            @Override
            public String itemToString(IncotexModel incotexModel) {
                return incotexModel.getName();
            }
        });
    }

    private void setupListeners() {
        // Clear errors on input
        FormValidator.clearErrorOnType(modelInput);
        FormValidator.clearErrorOnType(connectionTypeInput);
        FormValidator.clearErrorOnType(deviceInput);

        // Selecting a connection type clears the device field and lists devices for that type.
        connectionTypeSelector.setOnItemSelectedListener(new ItemPopupSelector.ItemSelectedListener<String>() {
            @Override
            public void onItemSelected(String connectionType) {
                onConnectionTypeChanged(connectionType);
            }
        });

        // Save button click
        addDisposable(ClickObservables.clicksThrottled(saveButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {
                // Nothing is built unless isInputValid passes. An exception while building or
                // saving the profile is only logged, and the user sees no error.
                if (isInputValid()) {
                    try {
                        com.melrinia.cashdesk.mobile.kkt.bean.incotex.IncotexConnectionSettings settings = new
                                com.melrinia.cashdesk.mobile.kkt.bean.incotex.IncotexConnectionSettings();
                        // The connection type is stored as the raw text of the input, not the key
                        // returned by KktDeviceMatcher.getType.
                        settings.setConnectionType(connectionTypeInput.getEditText().getText().toString());

                        // The address is looked up by the selected display name, so a name missing
                        // from the map gives a null address. For USB the name and the address are
                        // the same text, for example "1A2B:3C4D"; for Bluetooth the device name
                        // maps to its hardware address.
                        settings.setAddress(deviceAddresses.get(deviceSelector.getSelected()));
                        settings.setSendReceiptInOfd(sendReceiptCheckBox.isChecked());
                        settings.setModel(modelSelector.getSelected());

                        presenter.saveProfile(new KktProfile(KktType.INCOTEX, JsonUtils.toJson(settings)));
                    } catch (Exception e) {
                        Logger2.logError(e);
                    }
                }
            }
        }));

        // Model selected
        modelSelector.setOnItemSelectedListener(new ItemPopupSelector.ItemSelectedListener<IncotexModel>() {
            @Override
            public void onItemSelected(IncotexModel incotexModel) {
                // MERCURIUS_SMART_POS hides both the connection type field and the OFD option, and
                // isInputValid skips every check for that model.
                if (incotexModel == IncotexModel.MERCURIUS_SMART_POS) {
                    connectionTypeInput.setVisibility(View.GONE);
                    ofdLayout.setVisibility(View.GONE);
                } else {
                    connectionTypeInput.setVisibility(View.VISIBLE);
                    ofdLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void applyStoredSettings() {
        if (connectionSettings != null) {
            // A stored profile with no model falls back to INCOTEX_119_F.
            modelSelector.setSelected(connectionSettings.getModel() == null ? IncotexModel.INCOTEX_119_F : connectionSettings.getModel());
            sendReceiptCheckBox.setChecked(connectionSettings.isSendReceiptInOfd());
            deviceInput.setVisibility(View.VISIBLE);
            connectionTypeSelector.setSelected(connectionSettings.getConnectionType());
            // Only a USB profile restores its device choice. Because USB entries are shown by
            // their address, the map is seeded with the address as both key and value, so saving
            // again without re-listing still finds it. A Bluetooth profile's device is not
            // restored here.
            if(connectionSettings.getConnectionType().equals("USB")) {
                deviceSelector.setSelected(connectionSettings.getAddress());
                deviceAddresses.put(connectionSettings.getAddress(), connectionSettings.getAddress());
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The model is saved by its name and turned back into the enum with
        // IncotexModel.findByName; the other keys hold the selectors' strings as they are.
        outState.putString("adapterModel", modelSelector.getSelected() == null ? null : modelSelector.getSelected().getName());
        outState.putString("adapterConnectionType", connectionTypeSelector.getSelected());
        outState.putString("adapterDevice", deviceSelector.getSelected());
        outState.putBoolean("cbSendReceiptInOfd", sendReceiptCheckBox.isChecked());
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        // onViewStateRestored runs after onViewCreated, so after recreation these values replace
        // the ones applyStoredSettings set.
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            if (savedInstanceState.getString("adapterModel") != null)
                modelSelector.setSelected(IncotexModel.findByName(savedInstanceState.getString("adapterModel")));
            connectionTypeSelector.setSelected(savedInstanceState.getString("adapterConnectionType"));
            deviceSelector.setSelected(savedInstanceState.getString("adapterDevice"));
            sendReceiptCheckBox.setChecked(savedInstanceState.getBoolean("cbSendReceiptInOfd"));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered only if one is registered, and the field is cleared so it
        // is not unregistered twice.
        if(usbReceiver != null) {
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

    @Override
    public int getIconRes() {
        // When hosted by KktListActivity, the fragment shows a close icon instead of the base
        // icon.
        if (getActivity() instanceof KktListActivity) {
            return R.drawable.ic_close_white_24dp;
        } else {
            return super.getIconRes();
        }
    }

    /**
     * Errors about device lookup are also shown on the connection type field, and the device field
     * is hidden until a list can be shown.
     */
    private void showFieldError(int resourceId) {
        connectionTypeInput.setErrorEnabled(true);
        connectionTypeInput.setError(getString(resourceId));
        deviceInput.setVisibility(View.GONE);
    }

    private void showDeviceChoices(List<String> devices) {
        connectionTypeInput.setErrorEnabled(false);
        deviceSelector.setItems(devices);
        // A single device is selected automatically. With several devices, the first whose name
        // contains "Serial Port Device" (case ignored) is selected, or none if no name matches.
        // USB names are hex "VVVV:PPPP" strings, so only Bluetooth names can match.
        if (devices.size() == 1) {
            deviceSelector.setSelected(devices.get(0));
        } else {
            // Trying to automatically choose device that is likely to be amongst
            // the list of available devices
            String likelyDeviceName = "Serial Port Device";
            for (String deviceName : devices) {
                if (deviceName.toLowerCase().contains(likelyDeviceName.toLowerCase())) {
                    deviceSelector.setSelected(deviceName);
                    break;
                }
            }
        }
        deviceInput.setVisibility(View.VISIBLE);
    }

    private void onConnectionTypeChanged(String connectionType) {
        // The previous device choice is cleared first. The display text is then mapped by
        // KktDeviceMatcher.getType to the key compared below.
        deviceInput.setVisibility(View.GONE);
        deviceInput.getEditText().setText(null);
        connectionType = KktDeviceMatcher.getType(connectionType);
        if("USB".equals(connectionType)) {
            final UsbManager usbManager = (UsbManager) getActivity().getSystemService(Context.USB_SERVICE);
            // If any device still lacks permission, a fresh receiver is registered and a
            // permission request is sent for each such device. Every reply broadcast reloads the
            // whole list without checking whether access was granted. If no device is waiting, the
            // list is loaded at once.
            final List<UsbDevice> permissionAlmostRequiredDevices = UsbPermissions.listDevicesWithoutPermission(usbManager);
            if (!permissionAlmostRequiredDevices.isEmpty()) {
                if (usbReceiver != null) {
                    getActivity().unregisterReceiver(usbReceiver);
                }
                usbReceiver = new BroadcastReceiver() {
                    public void onReceive(Context context, Intent intent) {
                        String action = intent.getAction();
                        if ("USB_PERMISSION".equals(action)) {
                            loadUsbDevices();
                        }
                    }
                };
                IntentFilter filter = new IntentFilter("USB_PERMISSION");
                getActivity().registerReceiver(usbReceiver, filter);
                for (UsbDevice device : permissionAlmostRequiredDevices) {
                    // All requests use request code 0 and equal intents, so getBroadcast returns
                    // the same pending intent for every device.
                    PendingIntent mPermissionIntent = PendingIntent.getBroadcast(getActivity(), 0, new Intent("USB_PERMISSION"), 0);
                    usbManager.requestPermission(device, mPermissionIntent);
                }
            } else {
                loadUsbDevices();
            }
        } else if("WiFi".equals(connectionType)) {
            // No device list for WiFi
        } else if("BLUETOOTH".equals(connectionType)) {
            // Without stored settings the connection dialog is shown first, and the listing
            // happens in onConnectionDone when it calls back. With stored settings the bonded
            // devices are listed directly.
            if (connectionSettings == null) {
                PaymentConnectionDialog paymentConnectionDialog = PaymentConnectionDialog.newInstance();
                paymentConnectionDialog.setTargetFragment(this, 0);
                paymentConnectionDialog.show(getSupportFragmentManager(), PaymentConnectionDialog.class.getName());
            } else {
                loadBluetoothDevices();
            }
        }
    }

    private void loadUsbDevices() {
        final Iterator<Map.Entry<String, UsbDevice>> deviceIterator;
        final UsbManager usbManager = (UsbManager) getActivity().getSystemService(Context.USB_SERVICE);
        // getDeviceList is keyed by the system device name; only the UsbDevice values are used.
        deviceIterator = usbManager.getDeviceList().entrySet().iterator();
        final List<String> deviceNames = new ArrayList<>();
        // The map is rebuilt from scratch, so entries from an earlier Bluetooth or USB listing are
        // dropped.
        deviceAddresses.clear();
        int vid;
        int pid;
        String address;
        while (deviceIterator.hasNext()) {
            final UsbDevice device = deviceIterator.next().getValue();
            vid = device.getVendorId();
            pid = device.getProductId();
            // Vendor and product ids are each written as four uppercase hex digits; for example,
            // vid 0x1A2B and pid 0x3C4D give "1A2B:3C4D". Only pairs accepted by
            // KktDeviceMatcher.isSupported are kept, and the display name equals this address.
            address = String.format("%04X:%04X", vid, pid);

            if (KktDeviceMatcher.isSupported(vid, pid)) {
                final String name = String.format("%s", address);
                deviceNames.add(name);
                deviceAddresses.put(name, address);
            }
        }

        // If no supported device is attached, an error is shown and the device field stays hidden.
        if (deviceNames.isEmpty()) {
            showFieldError(R.string.kkt_settings_incotex_no_devices);

        } else {
            showDeviceChoices(deviceNames);
        }
    }

    private void loadBluetoothDevices() {
        final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // A null default adapter means the device has no Bluetooth.
        if (bluetoothAdapter == null) {
            showFieldError(R.string.kkt_settings_atol_bluetooth_unsupported);
            return;
        }

        // If Bluetooth is off, the user is asked to enable it with request code 0.
        // onActivityResult then repeats this method or shows the turned-off error.
        if (!bluetoothAdapter.isEnabled()) {
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 0);
        } else {
            deviceAddresses.clear();
            List<String> deviceNames = new ArrayList<>();
            // Devices are keyed by getName, so two bonded devices with the same name share one map
            // entry and the last address wins.
            List<BluetoothDevice> bluetoothDevices = new ArrayList<>(bluetoothAdapter.getBondedDevices());
            for (BluetoothDevice device : bluetoothDevices) {
                deviceNames.add(device.getName());
                deviceAddresses.put(device.getName(), device.getAddress());
            }

            if (deviceNames.isEmpty()) {
                showFieldError(R.string.kkt_settings_atol_no_devices);
            } else {
                showDeviceChoices(deviceNames);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 is the Bluetooth enable request started in loadBluetoothDevices.
        switch (requestCode) {
            case 0:
                if (resultCode == Activity.RESULT_OK)
                    loadBluetoothDevices();
                else
                    showFieldError(R.string.kkt_settings_atol_bluetooth_turned_off);
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public void onConnectionDone() {
        loadBluetoothDevices();
    }

    private boolean isInputValid() {
        // Each field passes when validateRequired returns false. Because && short-circuits, once
        // the connection type check fails, the device and model fields are not checked and show no
        // error.
        if (modelSelector.getSelected() == IncotexModel.MERCURIUS_SMART_POS) {
            return true;
        }
        boolean inputNotEmptyValid =
                !FormValidator.validateRequired(connectionTypeInput, getString(R.string.field_not_selected_error)) &&
                        !FormValidator.validateRequired(deviceInput, getString(R.string.field_not_selected_error));

        // The model field is required as well
        return inputNotEmptyValid
                && !FormValidator.validateRequired(modelInput, getString(R.string.field_not_selected_error));
    }
}
