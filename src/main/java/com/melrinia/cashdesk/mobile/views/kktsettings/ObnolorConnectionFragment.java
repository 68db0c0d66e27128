/*
 * Edits the connection settings of an Obnolor cash register profile and hands the result to the
 * presenter as a JSON-encoded KktProfile. onCreate loads a stored profile when an id argument is
 * present, and onViewCreated binds views, builds the two popup selectors, wires listeners and then
 * fills the form from that profile. Picking the Bluetooth type leads to a scan of bonded devices,
 * sometimes through a connection dialog and a Bluetooth-enable request. The scan fills the device
 * selector and the name-to-MAC map. The save button validates three required fields, looks up the
 * MAC for the chosen name in that map and builds the settings, while form state, the map included,
 * round-trips through the instance-state bundle.
 */
package com.melrinia.cashdesk.mobile.views.kktsettings;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageSwitcher;

import com.melrinia.cashdesk.client.bean.KkmInfoDto;
import com.melrinia.cashdesk.mobile.animation.ViewHeightAnimator;
import com.melrinia.cashdesk.mobile.common.ItemPopupSelector;
import com.melrinia.cashdesk.mobile.db.dao.KkmInfoDao;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.json.JsonUtils;
import com.melrinia.cashdesk.mobile.kkt.bean.KktProfile;
import com.melrinia.cashdesk.mobile.kkt.bean.KktType;
import com.melrinia.cashdesk.mobile.kkt.bean.obnolor.ObnolorConnectionSettings;
import com.melrinia.cashdesk.mobile.kkt.bean.obnolor.ObnolorConnectionTypes;
import com.melrinia.cashdesk.mobile.util.ClickObservables;
import com.melrinia.cashdesk.mobile.util.CommonUtils;
import com.melrinia.cashdesk.mobile.util.FormValidator;
import com.melrinia.cashdesk.mobile.util.Logger2;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.PaymentConnectionDialog;
import com.melrinia.cashdesk.mobile.views.fragments.BaseFragment;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Settings screen for a Obnolor cash register connection. It edits an existing profile when opened
 * with a register id, otherwise it builds a new one.
 */
public class ObnolorConnectionFragment extends BaseFragment<ObnolorConnectionView> implements PaymentConnectionDialog.ConnectionListener {
    /**
     * Argument key holding the register id; its presence in the arguments switches the screen into
     * edit mode in onCreate.
     */
    public static String EXTRA_KKM_ID = "EXTRA_KKM_ID";

    /**
     * Request code for the system Bluetooth-enable prompt, matched again in onActivityResult.
     */
    private static final int REQUEST_ENABLE_BT = 0;

    private TextInputLayout connectionTypeInput;
    private TextInputLayout deviceInput;
    private TextInputLayout adminPasswordInput;
    private EditText adminPasswordEdit;
    private View expandableHeader;
    private ImageSwitcher expandIndicator;
    private View expandableContent;

    /**
     * Selected connection type; null until one is chosen or loaded, and while it is null the
     * device field stays hidden.
     */
    private ObnolorConnectionTypes connectionType;

    private ItemPopupSelector<String> deviceAdapter;
    private ItemPopupSelector<ObnolorConnectionTypes> connectionTypeAdapter;

    private Button saveButton;

    private CheckBox sendReceiptCheckBox;
    private TextInputLayout ofdTimeoutInput;

    /**
     * Maps a Bluetooth device name to its MAC address so the save handler can turn the selector's
     * name back into an address; filled from the loaded profile, from restored state and by each
     * device scan.
     */
    private Map<String, String> macByDeviceName;
    /**
     * Profile being edited; non-null only when the fragment got a register id, and it decides
     * whether choosing Bluetooth shows the connection dialog first.
     */
    private KktProfile profile;

    public static ObnolorConnectionFragment newInstance(String kktId) {
        ObnolorConnectionFragment fragment = new ObnolorConnectionFragment();
        // A null id leaves the fragment without arguments, so it opens as a blank form for a new
        // profile.
        if (kktId != null) {
            Bundle bundle = new Bundle();
            bundle.putString(EXTRA_KKM_ID, kktId);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if ((getArguments() != null) && getArguments().containsKey(EXTRA_KKM_ID)) {
            String id = getArguments().getString(EXTRA_KKM_ID);
            // Looks up the stored register row and parses its JSON profile string into the profile
            // field.
            KkmInfoDto kkt = new KkmInfoDao().findById(id);
            profile = JsonUtils.fromJson(kkt.getProfile(), KktProfile.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the shared menu frame and then the settings form into its frame container, so
        // every later view lookup runs against the combined tree.
        View root = inflater.inflate(R.layout.fragment_menu, container, false);
        inflater.inflate(R.layout.fragment_menu_content_kkt_connection_settings_obnolor, (ViewGroup) root.findViewById(R.id.frame));
        return root;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        macByDeviceName = new HashMap<>();
        addDisposable(ClickObservables.clicksThrottled(view).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) {
                // Clicks on the root view are intentionally ignored
            }
        }));
        // The order matters: the selectors need the bound input layouts, and setupListeners
        // attaches to connectionTypeAdapter, which must already exist.
        bindViews(view);
        setupAdapters();
        setupListeners();

        // Prefills the form from the stored settings; connection type, device and MAC are restored
        // only when a port class is present.
        if (profile != null) {
            ObnolorConnectionSettings settings = JsonUtils.fromJson(profile.getSettings(), ObnolorConnectionSettings.class);
            if (CommonUtils.isPresent(settings.getPortClass())) {
                // An unknown port class name makes valueOf throw; it is swallowed, so
                // connectionType keeps its value and updateDeviceInputVisibility hides the device
                // field if that is null.
                try {
                    connectionType = ObnolorConnectionTypes.valueOf(settings.getPortClass());
                    connectionTypeAdapter.setSelected(connectionType);
                } catch (Throwable ignored) {
                }
                updateDeviceInputVisibility();
                deviceAdapter.setSelected(settings.getDeviceName());
                // Seeds the map with the saved device so saving without a new scan still writes
                // the stored MAC.
                macByDeviceName.put(settings.getDeviceName(), settings.getMacAddress());
            }
            // In edit mode the button reads save instead of its layout text.
            saveButton.setText(R.string.save);
            adminPasswordEdit.setText(settings.getGeneralPassword());
            sendReceiptCheckBox.setChecked(settings.isFsServiceEnabled());
            ofdTimeoutInput.getEditText().setText(settings.getFsConnectTimeout());
        } else {
            updateDeviceInputVisibility();
        }
    }

    @Override
    public void onConnectionDone() {
        // Callback from the connection dialog shown for a new Bluetooth profile; once it finishes,
        // the bonded-device scan starts.
        searchBluetoothDevices();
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_ENABLE_BT:
                // Retries the scan after the user turned Bluetooth on; a refusal shows the
                // turned-off error on the connection type field.
                if (resultCode == Activity.RESULT_OK) {
                    searchBluetoothDevices();
                } else {
                    showError(R.string.kkt_settings_atol_bluetooth_turned_off);
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Each form value goes under its own key; onViewStateRestored reads the same keys back, so
        // a renamed key must change in both places.
        savedInstanceState.putString("textInputConnectionType", connectionTypeInput.getEditText().getText().toString());
        savedInstanceState.putString("connectionType", connectionType == null ? null : connectionType.name());
        // Stores a copy of the name-to-MAC map so a recreated fragment can still resolve the
        // selected device without scanning again.
        savedInstanceState.putSerializable("macByDeviceName", new HashMap<>(macByDeviceName));
        savedInstanceState.putString("adapterDevice", deviceAdapter.getSelected());
        savedInstanceState.putString("editAdminPassword", adminPasswordEdit.getText().toString());
        savedInstanceState.putString("textOfdConnectionTimeout", ofdTimeoutInput.getEditText().getText().toString());
        savedInstanceState.putBoolean("checkboxSendReceiptInOfd", sendReceiptCheckBox.isChecked());
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Runs after onViewCreated, so restored values replace any values prefilled from the
        // profile.
        if (savedInstanceState != null) {
            connectionTypeInput.getEditText().setText(savedInstanceState.getString("textInputConnectionType"));
            if (savedInstanceState.getString("connectionType") != null) {
                // The type is rebuilt by name and visibility recomputed before the device is
                // reselected, so the device field reappears when a type was chosen.
                connectionType = ObnolorConnectionTypes.valueOf(savedInstanceState.getString("connectionType"));
            }
            updateDeviceInputVisibility();
            Map<String, String> savedMacs = (Map<String, String>) savedInstanceState.getSerializable("macByDeviceName");
            if (savedMacs != null) {
                // Merges saved entries into the current map rather than replacing it.
                macByDeviceName.putAll(savedMacs);
            }
            deviceAdapter.setSelected(savedInstanceState.getString("adapterDevice"));
            adminPasswordEdit.setText(savedInstanceState.getString("editAdminPassword"));
            ofdTimeoutInput.getEditText().setText(savedInstanceState.getString("textOfdConnectionTimeout"));
            sendReceiptCheckBox.setChecked(savedInstanceState.getBoolean("checkboxSendReceiptInOfd"));
        }
    }

    private void bindViews(View view) {
        connectionTypeInput = view.findViewById(R.id.text_input_connection_type);
        deviceInput = view.findViewById(R.id.text_input_device);
        adminPasswordInput = view.findViewById(R.id.text_input_admin_password);
        adminPasswordEdit = adminPasswordInput.getEditText();
        expandableHeader = view.findViewById(R.id.layout_expandable);
        expandIndicator = view.findViewById(R.id.image_switcher);
        expandableContent = view.findViewById(R.id.layout_expandable_content);
        sendReceiptCheckBox = view.findViewById(R.id.checkbox_send_receipt_in_ofd);
        ofdTimeoutInput = view.findViewById(R.id.text_ofd_connection_timeout);


        saveButton = view.findViewById(R.id.button_save);
    }


    @SuppressWarnings("ConstantConditions")
    private void setupAdapters() {
        // The device selector starts empty and is filled only by showDevices after a scan; the
        // type selector lists every ObnolorConnectionTypes constant.
        deviceAdapter = new ItemPopupSelector<>(new ArrayList<String>(), deviceInput);
        connectionTypeAdapter = new ItemPopupSelector<>(ObnolorConnectionTypes.values(), connectionTypeInput);
    }

    private void setupListeners() {
        final Animation animDown = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_center_down);
        final Animation animUp = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_center_up);

        // Toggles the advanced section: the indicator's in-animation starts null, so clicks set
        // rotate-down, then up, then down again, while the content expands when GONE and collapses
        // otherwise.
        addDisposable(ClickObservables.clicksThrottled(expandableHeader).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) {
                if (expandIndicator.getInAnimation() != null && !expandIndicator.getInAnimation().equals(animUp)) {
                    expandIndicator.setInAnimation(animUp);
                } else {
                    expandIndicator.setInAnimation(animDown);
                }
                expandIndicator.showNext();
                if (expandableContent.getVisibility() == View.GONE) {
                    ViewHeightAnimator.expand(expandableContent, getActivity());
                } else {
                    ViewHeightAnimator.collapse(expandableContent, getActivity());
                }
            }
        }));
        addDisposable(ClickObservables.clicksThrottled(saveButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) {
                // An invalid form leaves the handler without saving; any exception while building
                // or saving is only logged.
                if (validateForm()) {
                    try {
                        ObnolorConnectionSettings kktSettings = new ObnolorConnectionSettings();
                        kktSettings.setPortClass(connectionType.name());
                        // The MAC comes from the map by the selected name and is null if that name
                        // was never recorded.
                        kktSettings.setMacAddress(getSelectedMac());
                        kktSettings.setDeviceName(deviceAdapter.getSelected());
                        kktSettings.setGeneralPassword(adminPasswordEdit.getText().toString());
                        kktSettings.setFsServiceEnabled(sendReceiptCheckBox.isChecked());
                        kktSettings.setFsConnectTimeout(ofdTimeoutInput.getEditText().getText().toString());
                        // The settings object is serialized to JSON and wrapped in an OBNOLOR
                        // profile for the presenter.
                        presenter.saveProfile(new KktProfile(KktType.OBNOLOR, JsonUtils.toJson(kktSettings)));
                    } catch (Exception e) {
                        Logger2.logError(e);
                    }
                }
            }
        }));

        connectionTypeAdapter.setOnItemSelectedListener(new ItemPopupSelector.ItemSelectedListener<ObnolorConnectionTypes>() {
            @Override
            public void onItemSelected(ObnolorConnectionTypes item) {
                selectConnectionType(item);
            }

            // Shows the device field and records the type, then onConnectionTypeChanged recomputes
            // visibility from the new type.
            private void selectConnectionType(ObnolorConnectionTypes item) {
                deviceInput.setVisibility(View.VISIBLE);
                connectionType = item;
                onConnectionTypeChanged();
            }
        });
    }

    private String getSelectedMac() {
        // Returns null when no device is selected or the name has no recorded MAC.
        return macByDeviceName.get(deviceAdapter.getSelected());
    }

    private void updateDeviceInputVisibility() {
        int visibility = connectionType == null ? View.GONE : View.VISIBLE;
        deviceInput.setVisibility(visibility);
    }

    private void onConnectionTypeChanged() {
        updateDeviceInputVisibility();
        // Clears the device text on every type change so a device picked under an earlier type is
        // not kept.
        deviceInput.getEditText().setText(null);
        // A new profile shows the connection dialog first, whose onConnectionDone starts the scan;
        // an existing profile scans at once; other types only clear the device field.
        if (connectionType == ObnolorConnectionTypes.BLUETOOTH && profile == null) {
            PaymentConnectionDialog dialog = PaymentConnectionDialog.newInstance();
            dialog.setTargetFragment(this, 0);
            dialog.show(getSupportFragmentManager(), PaymentConnectionDialog.class.getName());
        } else if (connectionType == ObnolorConnectionTypes.BLUETOOTH) {
            searchBluetoothDevices();
        }
    }

    private boolean validateForm() {
        String notSelectedError = getString(R.string.field_not_selected_error);
        String emptyError = getString(R.string.field_empty_error);
        // Returns true only when none of the three validateRequired calls returns true; |= does
        // not short-circuit, so all three fields are checked every time.
        boolean valid = FormValidator.validateRequired(connectionTypeInput, notSelectedError);
        valid |= FormValidator.validateRequired(deviceInput, notSelectedError);
        valid |= FormValidator.validateRequired(adminPasswordInput, emptyError);

        return !valid;
    }

    /**
     * Задача на инициализацию bluetooth
     */
    private void searchBluetoothDevices() {
        // Three outcomes: no adapter shows the unsupported error, a disabled adapter asks the user
        // to enable it (answered in onActivityResult), and an enabled one lists bonded devices.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            showError(R.string.kkt_settings_atol_bluetooth_unsupported);
        } else if (!bluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        } else {
            // The map is rebuilt from scratch on each scan; if two bonded devices share a name,
            // both names are listed but the map keeps the MAC of the later one.
            macByDeviceName.clear();
            List<String> devices = new ArrayList<>();
            for (BluetoothDevice device : new ArrayList<>(bluetoothAdapter.getBondedDevices())) {
                devices.add(device.getName());
                macByDeviceName.put(device.getName(), device.getAddress());
            }
            // An empty bonded list shows the no-devices error instead of an empty selector.
            if (devices.isEmpty()) {
                showError(R.string.kkt_settings_atol_no_devices);
            } else {
                showDevices(devices);
            }
        }
    }

    private void showError(int errorMessageRes) {
        // Shows the message on the connection type field and hides the device field, so no device
        // can be picked after a failed scan.
        connectionTypeInput.setErrorEnabled(true);
        connectionTypeInput.setError(getString(errorMessageRes));
        deviceInput.setVisibility(View.GONE);
    }

    private void showDevices(List<String> devices) {
        connectionTypeInput.setErrorEnabled(false);
        deviceAdapter.setItems(devices);
        // One device is selected automatically; with several, the first name matching
        // case-insensitively is selected, and with no match nothing is. For ["Printer", "SHTR-01"]
        // the loop selects "SHTR-01", whose lowercase form contains "shtr".
        if (devices.size() == 1) {
            deviceAdapter.setSelected(devices.get(0));
        } else {
            // Preselect the first device whose name looks like a Obnolor one
            for (String device : devices) {
                String deviceName = device.toLowerCase();
                if (deviceName.contains("shtr")) {
                    deviceAdapter.setSelected(device);
                    break;
                }
            }
        }
        deviceInput.setVisibility(View.VISIBLE);
    }
}
