/*
 * Loads an existing register's profile in onCreate, fills the connection form from its stored
 * PortConnectionSettings JSON in onViewCreated, and on save validates the fields and hands a new
 * KktProfile to the presenter. The selected connection type decides which fields are visible
 * through showFields. For Bluetooth, showFields also loads the paired devices, so it must run
 * before a stored device address can be matched. validateFields and buildSettings branch on the
 * same selected type, so the saved settings carry either a device address or a host and port.
 */
package com.melrinia.cashdesk.mobile.views.kktsettings;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.melrinia.cashdesk.client.bean.KkmInfoDto;
import com.melrinia.cashdesk.mobile.common.ItemPopupSelector;
import com.melrinia.cashdesk.mobile.common.converters.ItemConverter;
import com.melrinia.cashdesk.mobile.db.dao.KkmInfoDao;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.json.JsonUtils;
import com.melrinia.cashdesk.mobile.kkt.bean.KktProfile;
import com.melrinia.cashdesk.mobile.kkt.bean.KktType;
import com.melrinia.cashdesk.mobile.kkt.bean.port.PortConnectionSettings;
import com.melrinia.cashdesk.mobile.kkt.bean.port.PortConnectionType;
import com.melrinia.cashdesk.mobile.util.ClickObservables;
import com.melrinia.cashdesk.mobile.util.FormValidator;
import com.melrinia.cashdesk.mobile.views.fragments.BaseFragment;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Connection settings of the ARS and PORT registers, which share the port driver: Bluetooth
 * (a paired device's address) or TCP/IP (host and port). An existing record keeps its type; a new
 * one is saved as PORT.
 */
public class ArsPortSettingsFragment extends BaseFragment<ObnolorConnectionView> {

    /**
     * Argument key holding the id of the register to edit.
     */
    public static final String EXTRA_KKM_ID = "EXTRA_KKM_ID";

    private TextInputLayout connectionTypeLayout;
    private TextInputLayout deviceLayout;
    private TextInputLayout hostLayout;
    private TextInputLayout portLayout;
    private Button saveButton;

    private ItemPopupSelector<PortConnectionType> connectionTypeSelector;
    private ItemPopupSelector<BluetoothDevice> deviceSelector;
    /**
     * Null for a new register. When present, its type is reused on save.
     */
    private KktProfile profile;

    public static ArsPortSettingsFragment newInstance(String kkmId) {
        ArsPortSettingsFragment fragment = new ArsPortSettingsFragment();
        // Without an id no arguments are set, and onCreate leaves profile null.
        if (kkmId != null) {
            Bundle args = new Bundle();
            args.putString(EXTRA_KKM_ID, kkmId);
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && getArguments().containsKey(EXTRA_KKM_ID)) {
            // The findById result is used without a null check, so the id must name a stored
            // register.
            KkmInfoDto kkm = new KkmInfoDao().findById(getArguments().getString(EXTRA_KKM_ID));
            profile = JsonUtils.fromJson(kkm.getProfile(), KktProfile.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_menu, container, false);
        inflater.inflate(R.layout.fragment_menu_content_kkt_connection_settings_port, (ViewGroup) rootView.findViewById(R.id.frame));
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        connectionTypeLayout = view.findViewById(R.id.text_input_connection_type);
        deviceLayout = view.findViewById(R.id.text_input_device);
        hostLayout = view.findViewById(R.id.text_input_host);
        portLayout = view.findViewById(R.id.text_input_port);
        saveButton = view.findViewById(R.id.button_save);

        // The driver opens only Bluetooth and TCP/IP connections.
        connectionTypeSelector = new ItemPopupSelector<>(
                new ArrayList<>(Arrays.asList(PortConnectionType.BLUETOOTH, PortConnectionType.TCP_IP)), connectionTypeLayout);
        // The device list starts empty and is filled by showFields. Devices appear in the popup by
        // name.
        deviceSelector = new ItemPopupSelector<>(new ArrayList<BluetoothDevice>(), deviceLayout,
                new ItemConverter<BluetoothDevice>() {
                    @Override
                    public String itemToString(BluetoothDevice device) {
                        return device.getName();
                    }
                });
        // Picking another type re-runs showFields, which reloads the paired devices when Bluetooth
        // is picked.
        connectionTypeSelector.setOnItemSelectedListener(new ItemPopupSelector.ItemSelectedListener<PortConnectionType>() {
            @Override
            public void onItemSelected(PortConnectionType type) {
                showFields(type);
            }
        });
        FormValidator.clearErrorOnType(hostLayout);
        FormValidator.clearErrorOnType(portLayout);

        // With no profile, or with settings that have no connection type, the else branch runs and
        // all three fields stay hidden.
        PortConnectionSettings settings = profile == null ? null
                : JsonUtils.fromJson(profile.getSettings(), PortConnectionSettings.class);
        if (settings != null && settings.getConnectionType() != null) {
            connectionTypeSelector.setSelected(settings.getConnectionType());
            hostLayout.getEditText().setText(settings.getHost());
            // A port of 0 is treated as unset and leaves the field blank.
            if (settings.getPort() != 0) {
                portLayout.getEditText().setText(String.valueOf(settings.getPort()));
            }
            // showFields must run before the loop below, because it is what fills deviceSelector
            // with the paired devices.
            showFields(settings.getConnectionType());
            // The stored address is compared with each paired device. If that device is no longer
            // paired, or Bluetooth is off, nothing is selected.
            for (BluetoothDevice device : deviceSelector.getItems()) {
                if (device.getAddress().equals(settings.getDevice())) {
                    deviceSelector.setSelected(device);
                }
            }
        } else {
            // A null type hides the device, host and port fields.
            showFields(null);
        }

        addDisposable(ClickObservables.clicksThrottled(saveButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) {
                if (validateFields()) {
                    // The settings are stored as a JSON string inside the profile.
                    presenter.saveProfile(new KktProfile(profile != null ? profile.getKktType() : KktType.PORT,
                            JsonUtils.toJson(buildSettings())));
                }
            }
        }));
    }

    @Override
    protected String getTitle() {
        return getString(R.string.connection_settings_item);
    }

    @Override
    protected String getSubtitle() {
        return getString(R.string.connection_settings_item_info);
    }

    private void showFields(PortConnectionType type) {
        deviceLayout.setVisibility(type == PortConnectionType.BLUETOOTH ? View.VISIBLE : View.GONE);
        hostLayout.setVisibility(type == PortConnectionType.TCP_IP ? View.VISIBLE : View.GONE);
        portLayout.setVisibility(type == PortConnectionType.TCP_IP ? View.VISIBLE : View.GONE);
        if (type == PortConnectionType.BLUETOOTH) {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            List<BluetoothDevice> devices = new ArrayList<>();
            // Devices are listed only when an adapter exists and is enabled. Otherwise the list
            // stays empty.
            if (adapter != null && adapter.isEnabled()) {
                devices.addAll(adapter.getBondedDevices());
            }
            deviceSelector.setItems(devices);
            // The error is set on the type field. With no adapter the message is "unsupported". An
            // adapter that is off, or one with no paired devices, gets the no-devices message.
            if (devices.isEmpty()) {
                connectionTypeLayout.setError(getString(adapter == null
                        ? R.string.kkt_settings_atol_bluetooth_unsupported : R.string.kkt_settings_atol_no_devices));
            }
        }
    }

    /**
     * Every field the chosen type needs is checked, so each empty one shows its error.
     */
    private boolean validateFields() {
        final String notSelectedError = getString(R.string.field_not_selected_error);
        final String emptyError = getString(R.string.field_empty_error);
        // A true return from validateRequired marks a failed check here, so the method returns
        // false.
        if (FormValidator.validateRequired(connectionTypeLayout, notSelectedError)) {
            return false;
        }
        if (connectionTypeSelector.getSelected() == PortConnectionType.BLUETOOTH) {
            return !FormValidator.validateRequired(deviceLayout, notSelectedError);
        }
        // The non-short-circuit | checks host and port both, so both can show errors. Because |
        // binds tighter than ||, the range check runs only when both are filled. The range passed
        // spans the whole int range.
        return !(FormValidator.validateRequired(hostLayout, emptyError)
                | FormValidator.validateRequired(portLayout, emptyError)
                || FormValidator.validateRange(portLayout, getString(R.string.field_socket_port_error), Integer.MIN_VALUE, Integer.MAX_VALUE));
    }

    private PortConnectionSettings buildSettings() {
        PortConnectionSettings settings = new PortConnectionSettings();
        settings.setConnectionType(connectionTypeSelector.getSelected());
        if (settings.getConnectionType() == PortConnectionType.BLUETOOTH) {
            // This runs only after validateFields has passed. Without a selected device,
            // getAddress would fail here.
            settings.setDevice(deviceSelector.getSelected().getAddress());
        } else {
            settings.setHost(hostLayout.getEditText().getText().toString());
            // parseInt throws on non-numeric text or on a value outside the int range. This line
            // runs only after validation.
            settings.setPort(Integer.parseInt(portLayout.getEditText().getText().toString()));
        }
        return settings;
    }
}
