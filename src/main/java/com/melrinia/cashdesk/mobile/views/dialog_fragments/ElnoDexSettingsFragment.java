/*
 * Edits, checks and saves the settings of a SKY_TECH card payment terminal. Popup selectors pick
 * driver, mode and connection type, and their listeners show or hide the other fields; the device
 * comes from a Bluetooth name selector or from a spinner of attached USB devices. buildSettings
 * writes the current choices as JSON into the cardPaySystem field, which the connection check,
 * activation and save all use. Saving validates the form, persists the record through
 * CardPaySystemDao, reports driver and device with AddCardProviderRequest, reloads App's card
 * systems and leaves the screen. Check and activation post a sticky progress event, followed later
 * by Holder.INSTANCE from showCheckResult or cancelCheckTask.
 */
package com.melrinia.cashdesk.mobile.views.dialog_fragments;

import android.bluetooth.BluetoothDevice;
import android.hardware.usb.UsbDevice;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.melrinia.cashdesk.client.bean.CardProviderDtoType;
import com.melrinia.cashdesk.client.bean.CardProviderInfoDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.card_payment.smartsky.ElnoDexCardPayment;
import com.melrinia.cashdesk.mobile.common.ItemPopupSelector;
import com.melrinia.cashdesk.mobile.common.converters.ModeConverter;
import com.melrinia.cashdesk.mobile.common.converters.ElnoDexConnectionTypeConverter;
import com.melrinia.cashdesk.mobile.common.converters.ElnoDexDriverConverter;
import com.melrinia.cashdesk.mobile.common.dialogs.ProgressDialogFragment;
import com.melrinia.cashdesk.mobile.db.dao.CardPaySystemDao;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.models.CardPaySystem;
import com.melrinia.cashdesk.mobile.models.CardPaySystemType;
import com.melrinia.cashdesk.mobile.models.ElnoDexConnectionType;
import com.melrinia.cashdesk.mobile.models.ElnoDexDriver;
import com.melrinia.cashdesk.mobile.models.ElnoDexSettings;
import com.melrinia.cashdesk.mobile.rest.AddCardProviderRequest;
import com.melrinia.cashdesk.mobile.util.FormValidator;
import com.melrinia.cashdesk.mobile.util.ClickObservables;
import com.melrinia.cashdesk.mobile.util.SnackbarUtils;
import com.melrinia.cashdesk.mobile.views.WizardActivity;
import com.melrinia.cashdesk.mobile.views.fragments.BaseFragment;
import com.dorrania.multipos.Mode;
import com.google.android.material.textfield.TextInputLayout;

import ibox.pro.sdk.external.PaymentController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Fragment to work with ElnoDex settings.
 */
public class ElnoDexSettingsFragment extends BaseFragment<ElnoDexSettingsFragment.ElnoDexSettingsListener> {

    public static ElnoDexSettingsFragment newInstance() {
        return new ElnoDexSettingsFragment();
    }

    private Toolbar toolbar;
    private TextInputLayout driverTypeLayout;
    private TextInputLayout modeLayout;
    private TextInputLayout connectionTypeLayout;
    private TextInputLayout deviceLayout;
    private LinearLayout devicesLayout;
    private TextView devicesHintView;
    private Spinner devicesSpinner;
    private ArrayAdapter<String> devicesAdapter;
    private Button saveButton;

    private ItemPopupSelector<String> deviceSelector;
    private ItemPopupSelector<ElnoDexDriver> driverSelector;
    private ItemPopupSelector<Mode> modeSelector;
    private ItemPopupSelector<ElnoDexConnectionType> connectionTypeSelector;

    private Button checkConnectionButton;
    private Button activateButton;
    /**
     * Driver object created in setUpControls; refreshUsbDevices lists attached USB devices through
     * it.
     */
    private com.dorrania.multipos.MultiposApi usbManager;
    /**
     * The current check or activation task, kept so onDestroy can cancel it.
     */
    private ElnoDexCardPayment pinPadCheckTask;

    /**
     * The record being edited. buildSettings creates it on first use, and the reread row replaces
     * it after the first insert, so check, activate and save all act on the same object.
     */
    private CardPaySystem cardPaySystem;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The settings form goes into the frame of the fragment_menu layout.
        View parentView = inflater.inflate(R.layout.fragment_menu, container, false);
        ViewGroup rootFrame = (ViewGroup) parentView.findViewById(R.id.frame);
        inflater.inflate(R.layout.fragment_cps_sky_tech_settings, rootFrame);
        return parentView;
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);

        driverTypeLayout = (TextInputLayout) findView(R.id.sky_tech_text_input_driver_type);
        modeLayout = (TextInputLayout) findView(R.id.sky_tech_text_input_mode);
        connectionTypeLayout = (TextInputLayout) findView(R.id.sky_tech_text_input_connection_type);
        deviceLayout = (TextInputLayout) findView(R.id.sky_tech_text_input_device);

        saveButton = (Button) rootView.findViewById(R.id.button_save);

        toolbar.setTitle(getString(CardPaySystemType.SKY_TECH.resId));

        checkConnectionButton = (Button) rootView.findViewById(R.id.button_check_connection);

        activateButton = (Button) rootView.findViewById(R.id.button_activate);

        devicesLayout = (LinearLayout) rootView.findViewById(R.id.spinner_devices_layout);
        devicesSpinner = (Spinner) rootView.findViewById(R.id.spinner_devices);
        devicesHintView = (TextView) rootView.findViewById(R.id.spinner_text_left);
        // Entries are getDeviceModelId strings. The chosen entry is stored as the device and
        // later matched by equality in refreshUsbDevices.
        devicesAdapter = new ArrayAdapter<>(getActivity(), R.layout.text_view_spinner, new ArrayList<String>());
        devicesAdapter.setDropDownViewResource(R.layout.text_view_spinner_drop_down);
        devicesSpinner.setAdapter(devicesAdapter);

        // The Bluetooth selector starts empty; refreshBluetoothDevices fills it once Bluetooth is
        // chosen.
        deviceSelector = new ItemPopupSelector<>(Collections.<String>emptyList(), deviceLayout);
        connectionTypeSelector = new ItemPopupSelector<>(
            Arrays.asList(ElnoDexConnectionType.values()),
            connectionTypeLayout,
            new ElnoDexConnectionTypeConverter()
        );
        modeSelector = new ItemPopupSelector<>(
            Arrays.asList(Mode.values()),
            modeLayout,
            new ModeConverter()
        );
        driverSelector = new ItemPopupSelector<>(
            Arrays.asList(ElnoDexDriver.values()),
            driverTypeLayout,
            new ElnoDexDriverConverter()
        );

        // setup handlers
        addDisposable(ClickObservables.clicksThrottled(saveButton).subscribe(this::onSaveClicked));
        // setUpControls needs the selectors created above, since it attaches their listeners and
        // may restore selections into them.
        setUpControls();
    }

    private void onSaveClicked(Object click) {
        saveSettings(true);
    }

    private void setUpControls() {
        // Created before any device refresh, because refreshUsbDevices, also called from the
        // restore branch below, reads from it.
        usbManager = com.dorrania.multipos.MultiPosDriver.create(getContext());

        driverSelector.setOnItemSelectedListener(this::updateDriverVisibility);
        modeSelector.setOnItemSelectedListener(this::updateModeVisibility);
        connectionTypeSelector.setOnItemSelectedListener(this::updateConnectionVisibility);

        addDisposable(ClickObservables.clicksThrottled(checkConnectionButton).subscribe(this::onCheckConnectionClicked));
        addDisposable(ClickObservables.clicksThrottled(activateButton).subscribe(this::onActivateClicked));

        // cardPaySystem is assigned only by buildSettings and persistCardPaySystem, so this
        // restore applies when the view is built again after one of them ran.
        if (cardPaySystem != null) {
            // restore saved settings
            ElnoDexSettings settings = ElnoDexSettings.fromJson(cardPaySystem.getSettings());
            // The visibility set below mirrors updateDriverVisibility and
            // updateConnectionVisibility for the saved choices. The USB list, however, is
            // refreshed with the saved device as default, so the spinner can point at it.
            driverSelector.setSelected(settings.getDriver());

            switch (settings.getDriver()) {
                case MULTIPOS:
                    modeLayout.setVisibility(View.VISIBLE);
                    connectionTypeLayout.setVisibility(View.VISIBLE);
                    modeSelector.setSelected(settings.getMode());
                    connectionTypeSelector.setSelected(settings.getConnectionType());

                    checkConnectionButton.setVisibility(View.VISIBLE);

                    if (settings.getConnectionType() == ElnoDexConnectionType.BLUETOOTH) {
                        deviceLayout.setVisibility(View.VISIBLE);
                        deviceSelector.setSelected(settings.getDevice());
                    } else {
                        devicesLayout.setVisibility(View.VISIBLE);
                        devicesHintView.setVisibility(View.GONE);
                        refreshUsbDevices(settings.getDevice());
                    }
                    break;

                case SMART_SKY:
                    modeLayout.setVisibility(View.GONE);
                    connectionTypeLayout.setVisibility(View.GONE);
                    devicesLayout.setVisibility(View.GONE);
                    deviceLayout.setVisibility(View.GONE);
                    checkConnectionButton.setVisibility(View.GONE);
                    activateButton.setVisibility(View.GONE);
                    break;
            }
        }
    }

    private void updateDriverVisibility(ElnoDexDriver driver) {
        // For MULTIPOS, the device views stay as they are until a connection type is picked.
        // SMART_SKY hides every MULTIPOS-only view, including the activate button.
        switch (driver) {
            case MULTIPOS:
                modeLayout.setVisibility(View.VISIBLE);
                connectionTypeLayout.setVisibility(View.VISIBLE);
                checkConnectionButton.setVisibility(View.VISIBLE);
                break;

            case SMART_SKY:
                modeLayout.setVisibility(View.GONE);
                connectionTypeLayout.setVisibility(View.GONE);
                devicesLayout.setVisibility(View.GONE);
                deviceLayout.setVisibility(View.GONE);
                checkConnectionButton.setVisibility(View.GONE);
                activateButton.setVisibility(View.GONE);
                break;
        }
    }

    private void updateModeVisibility(Mode mode) {
        // Activation is offered only in SKYPOS mode; any other mode hides the button.
        switch (mode) {
            case SKYPOS:
                activateButton.setVisibility(View.VISIBLE);
                break;

            default:
                activateButton.setVisibility(View.GONE);
                break;
        }
    }

    private void updateConnectionVisibility(ElnoDexConnectionType type) {
        // Picking USB rebuilds the spinner with no preselected device; picking Bluetooth reloads
        // the Bluetooth device names.
        switch (type) {
            case USB:
                devicesLayout.setVisibility(View.VISIBLE);
                deviceLayout.setVisibility(View.GONE);
                refreshUsbDevices(null);
                break;

            case BLUETOOTH:
                devicesLayout.setVisibility(View.GONE);
                devicesHintView.setVisibility(View.GONE);
                deviceLayout.setVisibility(View.VISIBLE);
                refreshBluetoothDevices();
                break;
        }
    }

    @SuppressWarnings("unused")
    private void onCheckConnectionClicked(Object click) {
        if (validateInput()) {
            buildSettings();
            pinPadCheckTask = new ElnoDexCardPayment(cardPaySystem);
            // Sticky, so a progress dialog that subscribes later still receives it;
            // showCheckResult or cancelCheckTask follows up with Holder.INSTANCE.
            EventBus.getDefault().postSticky(new ProgressDialogFragment.Options());
            try {
                pinPadCheckTask.attachConnectionListener(getActivity(), this::onPinPadChecked);
                pinPadCheckTask.disconnect();
            } catch (Exception e) {
                showCheckResult(false);
            }
        }
    }

    @SuppressWarnings("unused")
    private void onActivateClicked(Object click) {
        if (validateInput()) {
            buildSettings();
            pinPadCheckTask = new ElnoDexCardPayment(cardPaySystem);
            EventBus.getDefault().postSticky(new ProgressDialogFragment.Options());
            try {
                ((ElnoDexCardPayment) pinPadCheckTask.attach(getActivity())).activate();
            } catch (Exception e) {
                showCheckResult(false);
            }
        }

    }

    private void onPinPadChecked(boolean connected) {
        showCheckResult(connected);
    }

    /**
     * Posts Holder.INSTANCE before the activity check, so it is sent even when the fragment is
     * detached. The snackbar needs an attached fragment, since getString fails on a detached one.
     */
    private void showCheckResult(boolean connected) {
        EventBus.getDefault().postSticky(ProgressDialogFragment.Holder.INSTANCE);

        if (getActivity() != null) {
            String text = getString(
                connected ?
                    R.string.check_pin_pad_connection_done :
                    R.string.check_pin_pad_connection_fail
            );
            SnackbarUtils.showSnackbar(getActivity(), text);
        }
    }

    /**
     * Rebuilds the spinner from the currently attached USB devices, each described by
     * getDeviceModelId. A saved defaultDevice is found by exact string equality, so a device that
     * is unplugged or whose description changed gives getPosition -1. With no devices, the hint
     * shows and the spinner is disabled, which later makes validateInput report a missing device.
     */
    private void refreshUsbDevices(String defaultDevice) {
        // Clearing first keeps entries from an earlier refresh out of the list.
        devicesAdapter.clear();
        final List<String> result = new ArrayList<>();
        for (UsbDevice device : usbManager.getUsbDevices()) {
            result.add(getDeviceModelId(device));
        }

        devicesAdapter.addAll(result);
        devicesAdapter.notifyDataSetChanged();

        if (defaultDevice != null) {
            int position = devicesAdapter.getPosition(defaultDevice);
            devicesSpinner.setSelection(position);
        }

        if (devicesAdapter.getCount() > 0) {
            devicesHintView.setVisibility(View.GONE);
            devicesSpinner.setEnabled(true);
        } else {
            devicesHintView.setVisibility(View.VISIBLE);
            devicesSpinner.setEnabled(false);
        }
    }

    /**
     * Devices are listed and stored by their name. When exactly one device is found it is
     * preselected; with more, the choice is left to the user.
     */
    private void refreshBluetoothDevices() {
        final List<String> result = new ArrayList<>();
        for (BluetoothDevice bluetoothDevice : PaymentController.getInstance().getBluetoothDevices(getActivity())) {
            result.add(bluetoothDevice.getName());
        }
        deviceSelector.setItems(result);

        if (result.size() == 1) {
            deviceSelector.setSelected(result.get(0));
        }
    }

    /**
     * Returns false without saving when validation fails. Otherwise the order is build, persist,
     * report, then optionally leave the screen; the report joins driver and device with a colon to
     * form the device number.
     */
    private boolean saveSettings(boolean shouldFinish) {
        if (!validateInput()) {
            return false;
        }

        ElnoDexSettings settings = buildSettings();
        persistCardPaySystem();
        // report the selected sky tech pinPad
        sendCardProviderInfo(CardProviderDtoType.SKY_TECH, settings.getDriver() + ":" + settings.getDevice());
        if (shouldFinish) {
            finishSettings();
        }

        return true;
    }

    /**
     * Always leaves cardPaySystem non-null, with type SKY_TECH and the JSON of the returned
     * settings. The device comes from the Bluetooth selector or the USB spinner, depending on the
     * connection type, and stays unset when no connection type is selected.
     */
    private ElnoDexSettings buildSettings() {
        if (cardPaySystem == null) {
            cardPaySystem = new CardPaySystem();
        }
        cardPaySystem.setType(CardPaySystemType.SKY_TECH);

        final ElnoDexSettings settings = new ElnoDexSettings();
        settings.setConnectionType(connectionTypeSelector.getSelected());
        settings.setMode(modeSelector.getSelected());
        settings.setDriver(driverSelector.getSelected());

        if (connectionTypeSelector.getSelected() == ElnoDexConnectionType.BLUETOOTH) {
            settings.setDevice(deviceSelector.getSelected());
        } else if (connectionTypeSelector.getSelected() == ElnoDexConnectionType.USB) {
            settings.setDevice((String) devicesSpinner.getSelectedItem());
        }
        cardPaySystem.setSettings(settings.toJson());

        return settings;
    }

    /**
     * The result of FormValidator.validateRequired is treated as an error flag. The driver field
     * is checked first because the switch below reads the selected driver. The single | runs both
     * the mode check and the connection check even when the first fails, so both fields can be
     * marked at once. SMART_SKY needs only the driver.
     */
    private boolean validateInput() {
        boolean hasErrors = FormValidator.validateRequired(driverTypeLayout, getString(R.string.field_empty_error));

        if (!hasErrors) {
            switch (driverSelector.getSelected()) {
                case MULTIPOS:
                    hasErrors |= FormValidator.validateRequired(modeLayout, getString(R.string.field_empty_error)) |
                        FormValidator.validateRequired(connectionTypeLayout, getString(R.string.field_empty_error));
                    if (connectionTypeSelector.getSelected() == ElnoDexConnectionType.BLUETOOTH) {
                        hasErrors |= FormValidator.validateRequired(deviceLayout, getString(R.string.field_empty_error));
                    } else if (connectionTypeSelector.getSelected() == ElnoDexConnectionType.USB) {
                        // The USB spinner has no error text of its own, so a missing device is
                        // reported with a persistent snackbar.
                        if (devicesSpinner.getSelectedItem() == null) {
                            SnackbarUtils.showPersistentSnackbar(getActivity(), getString(R.string.empty_device_error));
                            hasErrors = true;
                        }
                    }
                    break;
                case SMART_SKY:
                    break;
            }
        }

        return !hasErrors;
    }

    private void persistCardPaySystem() {
        final CardPaySystemDao cardPaySystemDao = new CardPaySystemDao();
        // New rows get an id from the current epoch milliseconds cast to int, which keeps only the
        // low 32 bits. After insert the row is reread via findById, so later saves take the
        // update branch.
        if (cardPaySystem.getId() != null) {
            cardPaySystemDao.update(cardPaySystem);
        } else {
            cardPaySystem.setId((int) Calendar.getInstance().getTimeInMillis());
            cardPaySystemDao.insert(cardPaySystem);
            cardPaySystem = (CardPaySystem) cardPaySystemDao.findById(String.valueOf(cardPaySystem.getId()));
        }
    }

    /**
     * The organization comes from the current trade object in App; the request is built and
     * executed right away.
     */
    private void sendCardProviderInfo(CardProviderDtoType cardProviderType, String deviceNumber) {
        final CardProviderInfoDto cardProviderInfo = new CardProviderInfoDto();
        cardProviderInfo.setType(cardProviderType);
        cardProviderInfo.setDeviceNumber(deviceNumber);
        cardProviderInfo.setOrganizationId(App.getInstance().getCurrentTradeObject().getOrganizationId());

        new AddCardProviderRequest(cardProviderInfo).execute();
    }

    private void finishSettings() {
        // App receives the full list from the database, including the record just saved.
        List<CardPaySystem> systems = new CardPaySystemDao().getAll();
        App.setCardPaySystems(systems);

        // Inside the setup wizard, the listener decides what follows. Elsewhere, the fragment
        // confirms with a snackbar and pops the back stack.
        if (getActivity() instanceof WizardActivity) {
            presenter.finish();
        } else {
            SnackbarUtils.showSnackbar(getActivity(), getString(R.string.card_ps_settings_saved));
            getSupportFragmentManager().popBackStack();
        }
    }

    public interface ElnoDexSettingsListener {
        void finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelCheckTask();
    }

    private void cancelCheckTask() {
        // Only a started check or activation leaves a task to cancel; its progress event is
        // followed by Holder.INSTANCE before cancelling.
        if (pinPadCheckTask != null) {
            EventBus.getDefault().postSticky(ProgressDialogFragment.Holder.INSTANCE);
            pinPadCheckTask.cancel();
        }
    }

    /**
     *
     * @param usbDevice usb device
     * @return description of usb device
     *
     */
    public static String getDeviceModelId(UsbDevice usbDevice) {
        // The description includes the device name, vendor, product and class fields, one per
        // line, plus manufacturer and product name from LOLLIPOP on. refreshUsbDevices matches
        // saved devices by this exact text, so a changed format stops saved USB devices from being
        // found.
        final StringBuilder builder = new StringBuilder();
        if (usbDevice.getDeviceName() != null) {
            builder.append("mName=").append(usbDevice.getDeviceName()).append("\n");
        }

        builder.append("mVendorId=").append(usbDevice.getVendorId()).append("\n");
        builder.append("mProductId=").append(usbDevice.getProductId()).append("\n");
        builder.append("mClass=").append(usbDevice.getDeviceClass()).append("\n");
        builder.append("mSubclass=").append(usbDevice.getDeviceClass()).append("\n");
        builder.append("mProtocol=").append(usbDevice.getDeviceSubclass()).append("\n");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (usbDevice.getManufacturerName() != null) {
                builder.append("mManufacturerName=").append(usbDevice.getManufacturerName()).append("\n");
            }
            if (usbDevice.getProductName() != null) {
                builder.append("mProductName=").append(usbDevice.getProductName()).append("\n");
            }
        }

        return builder.toString();
    }
}
