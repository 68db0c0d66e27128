/*
 * Edits one printer entry in the JSON list kept under the PRINTER_SETTINGS preference. A position
 * string in the arguments selects an existing entry; without it, save builds a new PrinterConfig.
 * onViewCreated runs setupPrinterTypes, createSelectors, loadSettings and bindListeners in that
 * order, because loadSettings and the listeners use the selectors. The type and connection-type
 * selectors show or hide the host, port, device-name and Bluetooth device fields. Choosing
 * Bluetooth opens a PaymentConnectionDialog, and its callback or the enable-Bluetooth result
 * reloads the bonded devices. Save validates, fills the config via populateConfig and hands it to
 * the presenter with the position; check connection runs CheckPrinterTask on a fresh config
 * instead.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.melrinia.cashdesk.client.bean.KkmConnectionTypeDto;
import com.melrinia.cashdesk.mobile.common.ItemPopupSelector;
import com.melrinia.cashdesk.mobile.common.converters.PrinterTypeConverter;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.preference.PreferenceStore;
import com.melrinia.cashdesk.mobile.preference.StringPref;
import com.melrinia.cashdesk.mobile.printer.PrinterConfig;
import com.melrinia.cashdesk.mobile.printer.PrinterConfigList;
import com.melrinia.cashdesk.mobile.printer.PrinterType;
import com.melrinia.cashdesk.mobile.util.ClickObservables;
import com.melrinia.cashdesk.mobile.util.CommonUtils;
import com.melrinia.cashdesk.mobile.util.FormValidator;
import com.melrinia.cashdesk.mobile.util.Logger2;
import com.melrinia.cashdesk.mobile.json.JsonUtils;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.PaymentConnectionDialog;
import com.melrinia.cashdesk.mobile.views.tasks.CheckPrinterTask;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PrinterSettingsFragment extends BaseFragment<PrinterSettingsFragment.PrinterSettingsListener> implements PaymentConnectionDialog.ConnectionListener {

    private static final String PRINTER_POSITION = "PRINTER_POSITION";

    private TextInputLayout vendorLayout;
    private Button saveButton;
    private Button checkConnectionButton;

    private LinearLayout connectionTypeLayout;
    private TextInputLayout hostLayout;
    private TextInputLayout portLayout;
    private TextInputLayout adminPasswordLayout;
    private EditText adminPasswordInput;

    private TextInputLayout deviceNameLayout;
    private TextInputLayout deviceLayout;
    private TextInputLayout connectionTypeInputLayout;
    /**
     * The current connection type, set from the loaded config or from the connection selector;
     * validateForm and populateConfig branch on it.
     */
    private KkmConnectionTypeDto connectionType;
    /**
     * Mirrors the printer-type selector; populateConfig switches on the selector but writes this
     * field as the type.
     */
    private PrinterType printerType;
    private ItemPopupSelector<PrinterType> printerTypeSelector;
    private ItemPopupSelector<String> deviceSelector;
    private ItemPopupSelector<KkmConnectionTypeDto> connectionTypeSelector;
    /**
     * Maps a bonded device's display name to its hardware address. It is filled by
     * loadBluetoothDevices; two devices with the same name keep only the later address.
     */
    private Map<String, String> bluetoothAddresses;

    /**
     * Null means a new entry; otherwise it is the index into the stored config list.
     */
    private Integer printerPosition;

    /**
     * The position is passed as a string and may be null for a new printer.
     */
    public static PrinterSettingsFragment newInstance(String position) {
        PrinterSettingsFragment fragment = new PrinterSettingsFragment();
        Bundle args = new Bundle();
        args.putString(PRINTER_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The settings layout is inflated into the frame of the menu layout, which supplies the
        // toolbar used below.
        View layout = inflater.inflate(R.layout.activity_menu, container, false);
        inflater.inflate(R.layout.fragment_printer_settings, (ViewGroup) layout.findViewById(R.id.frame));

        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String printerPositionString = getArguments().getString(PRINTER_POSITION);
        if (printerPositionString != null) {
            // The string must be a valid integer, or Integer.valueOf throws NumberFormatException.
            this.printerPosition = Integer.valueOf(printerPositionString);
        }

        getToolbar().setTitle(getString(R.string.printer_settings_title));
        getToolbar().setNavigationIcon(R.drawable.ic_arrow_back_24_px);

        hostLayout = view.findViewById(R.id.text_input_host);
        portLayout = view.findViewById(R.id.text_input_port);
        adminPasswordLayout = view.findViewById(R.id.text_input_admin_password);
        adminPasswordInput = adminPasswordLayout.getEditText();
        vendorLayout = view.findViewById(R.id.text_input_vendor);
        deviceLayout = view.findViewById(R.id.text_input_device);
        deviceNameLayout = view.findViewById(R.id.text_input_device_name);
        connectionTypeInputLayout = view.findViewById(R.id.text_input_connection_type);
        connectionTypeLayout = view.findViewById(R.id.layout_connection_type);
        saveButton = view.findViewById(R.id.button_save);
        checkConnectionButton = view.findViewById(R.id.button_check_connection);
        bluetoothAddresses = new HashMap<>();

        // createSelectors must run before loadSettings, which calls setSelected on the device and
        // connection selectors.
        setupPrinterTypes();
        createSelectors();
        loadSettings();
        bindListeners();

        vendorLayout.setFocusable(false);

        // When an existing Bluetooth entry is opened, the bonded device list is loaded at once,
        // without waiting for a selection.
        if (connectionType == KkmConnectionTypeDto.BLUETOOTH) {
            loadBluetoothDevices();
        }

    }

    /**
     * Looks up the stored entry at printerPosition. Nothing stored, no position, or a config
     * without a type leaves the defaults from setupPrinterTypes.
     */
    private void loadSettings() {
        PrinterConfig config = null;
        if (printerPosition != null) {
            String printerConfig = PreferenceStore.getString(StringPref.PRINTER_SETTINGS);
            if (printerConfig != null) {
                PrinterConfigList configList = JsonUtils.fromJson(printerConfig, PrinterConfigList.class);
                config = configList.getConfigs().get(printerPosition);
            }
        }

        if (config != null && config.getType() != null) {
            connectionType = config.getConnectionType();
            deviceSelector.setSelected(config.getAddress());

            switch (config.getType()) {
                case SHTRICH:
                    printerTypeSelector.setSelected(PrinterType.SHTRICH);
                    connectionTypeSelector.setSelected(config.getConnectionType());
                    printerType = PrinterType.SHTRICH;

                    if (config.getConnectionType().equals(KkmConnectionTypeDto.SOCKET)) {
                        String[] modelFields = config.getModel().split(":");
                        hostLayout.getEditText().setText(modelFields[0]);
                        portLayout.getEditText().setText(modelFields[1]);
                        deviceNameLayout.setVisibility(View.VISIBLE);
                        deviceNameLayout.getEditText().setText(config.getAddress());
                    }
                    connectionTypeLayout.setVisibility(View.VISIBLE);
                    break;
                case GPRINTER:
                    printerTypeSelector.setSelected(PrinterType.GPRINTER);
                    connectionTypeSelector.setSelected(config.getConnectionType());
                    printerType = PrinterType.GPRINTER;

                    if (config.getConnectionType().equals(KkmConnectionTypeDto.SOCKET)) {
                        String[] modelFields = config.getModel().split(":");
                        hostLayout.getEditText().setText(modelFields[0]);
                        portLayout.getEditText().setText(modelFields[1]);
                        deviceNameLayout.setVisibility(View.VISIBLE);
                        deviceNameLayout.getEditText().setText(config.getAddress());
                    }
                    connectionTypeLayout.setVisibility(View.VISIBLE);
                    break;
                // MSPOS has no connection choice, so its connection type is not selected and the
                // connection row is hidden.
                case MSPOS:
                    printerTypeSelector.setSelected(PrinterType.MSPOS);
                    printerType = PrinterType.MSPOS;

                    connectionTypeLayout.setVisibility(View.GONE);
                    break;
            }

            // Runs after the switch so the loaded connection type decides which of host, port,
            // device name and device list stay visible.
            updateConnectionFields(config.getConnectionType());
        }
    }

    private void createSelectors() {
        // The device selector starts empty; showDevices fills it once bonded devices are read.
        deviceSelector = new ItemPopupSelector<>(new ArrayList(), deviceLayout); //empty first
        connectionTypeSelector = new ItemPopupSelector<>(KkmConnectionTypeDto.values(), connectionTypeInputLayout);
    }

    private void bindListeners() {
        printerTypeSelector.setOnItemSelectedListener(new ItemPopupSelector.ItemSelectedListener<PrinterType>() {
            @Override
            public void onItemSelected(PrinterType printerType) {
                PrinterSettingsFragment.this.printerType = printerType;
                //Hide connection types for printers that have no choice of them
                if(PrinterSettingsFragment.this.printerType == PrinterType.SHTRICH) {
                    connectionTypeLayout.setVisibility(View.VISIBLE);
                    connectionTypeSelector.setItems(Arrays.asList(KkmConnectionTypeDto.values()));
                } else if (PrinterSettingsFragment.this.printerType == PrinterType.GPRINTER) {
                    connectionTypeLayout.setVisibility(View.VISIBLE);
                    connectionTypeSelector.setItems(Arrays.asList(KkmConnectionTypeDto.SOCKET));
                } else if (PrinterSettingsFragment.this.printerType == PrinterType.MSPOS) {
                    connectionTypeLayout.setVisibility(View.GONE);
                } else if (PrinterSettingsFragment.this.printerType == PrinterType.NONE) {
                    connectionTypeLayout.setVisibility(View.GONE);
                }
            }
        });

        connectionTypeSelector.setOnItemSelectedListener(new ItemPopupSelector.ItemSelectedListener<KkmConnectionTypeDto>() {
            @Override
            public void onItemSelected(KkmConnectionTypeDto connection) {
                // connectionType is assigned before showBluetoothDevicePicker because the picker
                // checks that field to decide whether to open.
                updateConnectionFields(connection);
                PrinterSettingsFragment.this.connectionType = connection;
                showBluetoothDevicePicker();
            }
        });

        addDisposable(ClickObservables.clicksThrottled(saveButton)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        //printer type NONE needs no settings - close activity
                        if (printerType == PrinterType.NONE) {
                            getActivity().finish();
                            return;
                        }
                        if (validateForm()) {
                            try {
                                PrinterConfig config;
                                // An existing entry is re-read from preferences and modified in
                                // place. Any field populateConfig does not set for the chosen type
                                // keeps its stored value; for MSPOS, that includes model and
                                // connection type.
                                if (printerPosition != null) {
                                    PrinterConfigList printerList = JsonUtils.fromJson(PreferenceStore.getString(StringPref.PRINTER_SETTINGS), PrinterConfigList.class);
                                    config = printerList.getConfigs().get(printerPosition);
                                } else {
                                    config = new PrinterConfig(); //new config
                                }
                                populateConfig(config);
                                presenter.onSettingsSaved(config, printerPosition);
                            } catch(Exception ex) {
                                Logger2.logError(ex);
                            }
                        }
                    }
                })
        );

        addDisposable(ClickObservables.clicksThrottled(checkConnectionButton)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        if (validateForm()) {
                            try {
                                // A fresh config is used so that checking the connection never
                                // changes the stored entry.
                                PrinterConfig config = new PrinterConfig();
                                populateConfig(config);
                                CheckPrinterTask checkPrinterTask = new CheckPrinterTask(config);
                                checkPrinterTask.executeAsync();
                            } catch(Exception ex) {
                                Logger2.logError(ex);
                            }
                        }
                    }
                })
        );
    }

    private void setupPrinterTypes() {
        List<PrinterType> printerTypes = Arrays.asList(PrinterType.values());

        printerTypeSelector = new ItemPopupSelector<>(printerTypes, vendorLayout, new PrinterTypeConverter(getActivity()));
        // Defaults to the first PrinterType constant until loadSettings selects the stored one.
        printerTypeSelector.setSelected(printerTypes.get(0));
        printerType = printerTypes.get(0);
    }

    @Override
    public void onConnectionDone() {
        // Called through PaymentConnectionDialog.ConnectionListener after the dialog finishes, so
        // the bonded list reflects any newly paired device.
        loadBluetoothDevices();
    }

    private void showBluetoothDevicePicker() {
        if (connectionType == KkmConnectionTypeDto.BLUETOOTH) {
            PaymentConnectionDialog dialog = PaymentConnectionDialog.newInstance();
            // Setting this fragment as target lets the dialog reach its ConnectionListener.
            dialog.setTargetFragment(this, 0);
            dialog.show(getSupportFragmentManager(), PaymentConnectionDialog.class.getName());
        }
    }

    private void loadBluetoothDevices() {

        // There are three outcomes. No adapter shows an unsupported error. A disabled adapter asks
        // the system to enable it and waits for onActivityResult. Otherwise, bonded devices are
        // listed.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        deviceLayout.setVisibility(View.VISIBLE);

        if (bluetoothAdapter == null) {
            showError(R.string.kkt_settings_atol_bluetooth_unsupported);
        }
        else if (!bluetoothAdapter.isEnabled()) {
            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // Request code 0 is the one onActivityResult handles; success reloads the devices, and
            // any other result shows the turned-off error.
            startActivityForResult(enableIntent, 0);
        }
        else {
            bluetoothAddresses.clear();
            List<String> deviceNames = new ArrayList<>();
            // Only already bonded devices are listed; no discovery is started here.
            List<BluetoothDevice> devices = new ArrayList<>(bluetoothAdapter.getBondedDevices());
            for (BluetoothDevice device : devices) {
                deviceNames.add(device.getName());
                bluetoothAddresses.put(device.getName(), device.getAddress());
            }
            if (deviceNames.isEmpty()) {
                showError(R.string.kkt_settings_atol_no_devices);
            }
            else {
                showDevices(deviceNames);
            }
        }
    }

    /**
     * Errors appear on the connection-type input and the device list is hidden, so a failed load
     * leaves no stale device choice visible.
     */
    private void showError(int errorRes) {
        connectionTypeInputLayout.setErrorEnabled(true);
        connectionTypeInputLayout.setError(getString(errorRes));
        deviceLayout.setVisibility(View.GONE);
    }

    private void showDevices(List<String> deviceNames) {
        connectionTypeInputLayout.setErrorEnabled(false);
        deviceSelector.setItems(deviceNames);

        // A single bonded device is selected automatically; with several, the user must pick one.
        if (deviceNames.size() == 1) {
            deviceSelector.setSelected(deviceNames.get(0));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 0:
                if (resultCode == Activity.RESULT_OK) {
                    loadBluetoothDevices();
                }
                else {
                    showError(R.string.kkt_settings_atol_bluetooth_turned_off);
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * A true result from FormValidator.validateRequired counts as a failure here, hence the
     * negations. The connection-type check returns early, while the per-field checks use &= so
     * every empty field is checked rather than stopping at the first.
     */
    private boolean validateForm() {

        String requiredMsg = getString(R.string.field_not_selected_error);
        String emptyFieldMsg = getString(R.string.field_empty_error);

        // MSPOS needs no connection type
        if (printerType != PrinterType.MSPOS && FormValidator.validateRequired(connectionTypeInputLayout, requiredMsg)) {
            return false;
        }

        boolean valid = true;
        if (connectionType != null) {
            // Only SOCKET and BLUETOOTH require extra fields; USB passes with the connection type
            // alone.
            switch (connectionType) {
                case SOCKET:
                    valid &= !FormValidator.validateRequired(hostLayout, emptyFieldMsg);
                    valid &= !FormValidator.validateRequired(portLayout, emptyFieldMsg);
                    valid &= !FormValidator.validateRequired(deviceNameLayout, emptyFieldMsg);
                    break;
                case BLUETOOTH:
                    valid &= !FormValidator.validateRequired(deviceLayout, requiredMsg);
                    break;
            }
        }

        return valid;
    }

    /**
     * SOCKET shows host, port and device name, and BLUETOOTH shows only the device list. Any other
     * type, or null, hides all four.
     */
    private void updateConnectionFields(KkmConnectionTypeDto connection) {
        if (connection != null && connection.equals(KkmConnectionTypeDto.SOCKET)) {
            hostLayout.setVisibility(View.VISIBLE);
            portLayout.setVisibility(View.VISIBLE);
            deviceNameLayout.setVisibility(View.VISIBLE);

            if (CommonUtils.isEmpty(hostLayout.getEditText().getText().toString())) {
                // Set default values
                if (printerTypeSelector.getSelected() == PrinterType.GPRINTER) {
                    hostLayout.getEditText().setText("192.168.0.0");
                    portLayout.getEditText().setText("9100");
                } else {
                    hostLayout.getEditText().setText("127.0.0.1");
                    portLayout.getEditText().setText("12345");
                }
            }
        }
        else {
            hostLayout.setVisibility(View.GONE);
            portLayout.setVisibility(View.GONE);
            deviceNameLayout.setVisibility(View.GONE);
        }
        if (connection != null && connection.equals(KkmConnectionTypeDto.BLUETOOTH)) {
            deviceLayout.setVisibility(View.VISIBLE);
        }
        else {
            deviceLayout.setVisibility(View.GONE);
        }
    }

    private void populateConfig(PrinterConfig config) {
        PrinterType printerType = printerTypeSelector.getSelected();

        // The type comes from the selector, but setType writes this.printerType; the selector
        // listener keeps both equal.
        switch (printerType) {
            case SHTRICH:
                config.setType(this.printerType);
                config.setAddress(deviceSelector.getSelected());

                switch (connectionType) {
                    case BLUETOOTH:
                        // The model is the address with its colons removed, for example
                        // "00:11:22:33:44:55" becomes "001122334455", while the address keeps the
                        // device name.
                        config.setModel(bluetoothAddresses.get(deviceSelector.getSelected()).replaceAll(":",""));
                        config.setConnectionType(KkmConnectionTypeDto.BLUETOOTH);
                        break;
                    case SOCKET:
                        config.setModel(String.format ("%s:%s", hostLayout.getEditText().getText().toString(), portLayout.getEditText().getText().toString()));
                        config.setConnectionType(KkmConnectionTypeDto.SOCKET);
                        // For socket, the address set from the device selector above is replaced
                        // by the typed device name.
                        config.setAddress(deviceNameLayout.getEditText().getText().toString());
                        break;
                    case USB:
                        // USB stores a fixed model string.
                        config.setModel("shtrich");
                        config.setConnectionType(KkmConnectionTypeDto.USB);
                        break;
                    }
                break;

            case GPRINTER:
                config.setType(this.printerType);
                // For GPRINTER, the address is always the typed device name, and only SOCKET sets
                // a model.
                config.setAddress(deviceNameLayout.getEditText().getText().toString());

                switch (connectionType) {
                    case SOCKET:
                        config.setModel(String.format
                                ("%s:%s", hostLayout.getEditText().getText().toString(),
                                        portLayout.getEditText().getText().toString()));
                        config.setConnectionType(KkmConnectionTypeDto.SOCKET);
                        break;
                }
                break;

            case MSPOS:
                config.setType(this.printerType);
                // MSPOS stores a fixed address and no model or connection type.
                config.setAddress("MSPOS");

                break;
        }
    }

    /**
     * Implemented by the presenter; position is null for a new entry and otherwise the index of
     * the entry being replaced.
     */
    public interface PrinterSettingsListener {
        void onSettingsSaved(PrinterConfig config, Integer position);
    }

}
