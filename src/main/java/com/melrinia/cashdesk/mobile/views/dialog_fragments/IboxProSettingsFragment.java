/*
 * Edits the settings of an iBox Pro card pay system: login, password, company name, reader type
 * and, depending on that type, a paired Bluetooth reader or a network address. onViewCreated fills
 * the reader and device pickers from the Bluetooth devices the payment SDK reports and from checks
 * on this device. populateFields then loads a stored system or chooses defaults for a new one,
 * possibly opening PaymentConnectionDialog, whose onConnectionDone runs populateFields again. The
 * save button runs validateAndSave, which writes the settings as JSON into the pay system, stores
 * it, sends an AddCardProviderRequest and closes the screen. The paySystem field is shared state:
 * null means a new system, and saving a new one replaces it with the row read back from the DAO.
 */
package com.melrinia.cashdesk.mobile.views.dialog_fragments;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import com.melrinia.cashdesk.client.bean.CardProviderDtoType;
import com.melrinia.cashdesk.client.bean.CardProviderInfoDto;
import com.melrinia.cashdesk.client.bean.OrganizationDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.card_payment.CardPaymentBase;
import com.melrinia.cashdesk.mobile.common.ItemPopupSelector;
import com.melrinia.cashdesk.mobile.common.dialogs.ProgressDialogFragment;
import com.melrinia.cashdesk.mobile.db.dao.CardPaySystemDao;
import com.melrinia.cashdesk.mobile.db.dao.OrganizationDao;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.json.JsonUtils;
import com.melrinia.cashdesk.mobile.models.CardPaySystem;
import com.melrinia.cashdesk.mobile.models.CardPaySystemType;
import com.melrinia.cashdesk.mobile.models.IboxProSettings;
import com.melrinia.cashdesk.mobile.rest.AddCardProviderRequest;
import com.melrinia.cashdesk.mobile.util.ClickObservables;
import com.melrinia.cashdesk.mobile.util.CommonUtils;
import com.melrinia.cashdesk.mobile.util.FormValidator;
import com.melrinia.cashdesk.mobile.util.SnackbarUtils;
import com.melrinia.cashdesk.mobile.views.WizardActivity;
import com.melrinia.cashdesk.mobile.views.fragments.BaseFragment;
import com.google.android.material.textfield.TextInputLayout;

import ibox.pro.sdk.external.PaymentController;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import ru.elsatra.PMCore.PMEngine;

public class IboxProSettingsFragment
        extends BaseFragment<IboxProSettingsFragment.IboxProSettingsListener>
        implements PaymentConnectionDialog.ConnectionListener {

    /**
     * Bundle keys for the four text fields that onSaveInstanceState writes and onViewStateRestored
     * reads back.
     */
    private static final String IBOX_PRO_LOGIN_KEY = "iboxproTextInputLogin";
    private static final String IBOX_PRO_PASSWORD_KEY = "iboxproTextInputPassword";
    private static final String IBOX_PRO_DEVICE_KEY = "iboxproTextInputDevice";
    private static final String IBOX_PRO_COMPANY_NAME_KEY = "iboxproTextInputCompanyName";
    /**
     * Argument key for the edited pay system as JSON, written by createFor and read in onCreate.
     */
    private static final String PAY_SYSTEM_KEY = "paySystem";

    /**
     * Maps each Bluetooth device name to its device. When two devices share a name, the later one
     * in SDK order replaces the earlier, so only one of them can be offered and saved.
     */
    private Map<String, BluetoothDevice> bluetoothDevicesByName;
    private Toolbar toolbar;
    private View settingsLayout;
    private TextInputLayout loginLayout;
    private TextInputLayout passwordLayout;
    private TextInputLayout deviceLayout;
    private TextInputLayout addressLayout;
    private TextInputLayout readerTypeLayout;
    private TextInputLayout companyLayout;
    private Button saveButton;
    private List<BluetoothDevice> bluetoothDevices;
    private CardPaySystem paySystem;
    private ItemPopupSelector<String> deviceSelector;
    private ItemPopupSelector<String> readerTypeSelector;
    private CardPaymentBase cardPaymentController;

    /**
     * Maps display names of the reader types this device may use to the SDK types. The reader
     * picker lists the keys, and both the selection listener and validateAndSave look the type up
     * by the picked name, so every offered name must be a key here.
     */
    private Map<String, PaymentController.ReaderType> readerTypesByName = new HashMap<>();

    public static IboxProSettingsFragment newInstance() {
        return new IboxProSettingsFragment();
    }

    /**
     * Opens the screen to edit an existing pay system. Its stored settings fill the fields in
     * populateFields. The arguments keep it for a fragment that the system recreates.
     */
    public static IboxProSettingsFragment createFor(CardPaySystem cardPaySystem) {
        IboxProSettingsFragment fragment = new IboxProSettingsFragment();
        fragment.setCardPaySystem(cardPaySystem);
        Bundle args = new Bundle();
        args.putString(PAY_SYSTEM_KEY, JsonUtils.toJson(cardPaySystem));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment built by createFor already has paySystem set. After the system recreates the
        // fragment, only the JSON argument is left, so the system is parsed back from it.
        if (paySystem == null && getArguments() != null) {
            paySystem = JsonUtils.fromJson(getArguments().getString(PAY_SYSTEM_KEY), CardPaySystem.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_menu, container, false);
        // The settings form is inflated into the frame of the shared menu layout, which supplies
        // the toolbar.
        inflater.inflate(R.layout.fragment_cps_iboxpro_settings, (ViewGroup) v.findViewById(R.id.frame));
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        toolbar = view.findViewById(R.id.toolbar);
        settingsLayout = view.findViewById(R.id.ibox_pro_settings);
        loginLayout = (TextInputLayout) findView(R.id.ibox_pro_text_input_login);
        passwordLayout = (TextInputLayout) findView(R.id.ibox_pro_text_input_password);
        addressLayout = (TextInputLayout) findView(R.id.ibox_pro_text_input_address);
        deviceLayout = (TextInputLayout) findView(R.id.ibox_pro_text_input_device);
        // Device and reader type are chosen from popups, so their text fields accept no typing.
        deviceLayout.getEditText().setFocusable(false);
        readerTypeLayout = (TextInputLayout) findView(R.id.ibox_pro_text_input_reader_type);
        readerTypeLayout.getEditText().setFocusable(false);
        companyLayout = (TextInputLayout) findView(R.id.ibox_pro_text_input_company_name);
        saveButton = view.findViewById(R.id.button_save);
        FormValidator.clearErrorOnType(loginLayout);
        FormValidator.clearErrorOnType(passwordLayout);
        FormValidator.clearErrorOnType(deviceLayout);
        FormValidator.clearErrorOnType(readerTypeLayout);
        FormValidator.clearErrorOnType(companyLayout);
        addDisposable(ClickObservables.clicksThrottled(saveButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {
                validateAndSave();
            }
        }));

        toolbar.setTitle(getString(CardPaySystemType.IBOX_PRO.resId));

        bluetoothDevicesByName = new HashMap<>();
        // The device picker lists the names from bluetoothDevicesByName in HashMap key order, not
        // in the order the SDK returned the devices.
        bluetoothDevices = PaymentController.getInstance()
                .getBluetoothDevices(getActivity());
        for (BluetoothDevice device : bluetoothDevices) {
            bluetoothDevicesByName.put(device.getName(), device);
        }
        deviceSelector = new ItemPopupSelector<>(new ArrayList<>(bluetoothDevicesByName.keySet()), deviceLayout);

        // P17 is always offered. TTK is offered only on the KS8223 model or a Sunmi device.
        // Tap2Go, which maps to SOFTPOS, is offered only when an NFC adapter exists and is
        // enabled.
        readerTypesByName.put(PaymentController.ReaderType.P17.getName(), PaymentController.ReaderType.P17);
        if (Build.MODEL.equals("KS8223") || CommonUtils.isSunmi()) {
            readerTypesByName.put(PaymentController.ReaderType.TTK.getName(), PaymentController.ReaderType.TTK);
        }
        if (getActivity() != null) {
            NfcManager manager = (NfcManager) getActivity().getSystemService(Context.NFC_SERVICE);
            NfcAdapter adapter = manager.getDefaultAdapter();
            if (adapter != null && adapter.isEnabled()) {
                readerTypesByName.put("Tap2Go", PaymentController.ReaderType.SOFTPOS);
            }
        }

        readerTypeSelector = new ItemPopupSelector<>(new ArrayList<>(readerTypesByName.keySet()), readerTypeLayout);
        readerTypeSelector.setOnItemSelectedListener(new ItemPopupSelector.ItemSelectedListener<String>() {
            @Override
            public void onItemSelected(String selectedItem) {
                // TTK shows only the address field, SOFTPOS shows neither field, and every other
                // type shows only the Bluetooth device field; validateAndSave requires the same
                // fields.
                PaymentController.ReaderType type = readerTypesByName.get(selectedItem);
                if (type.isTTK()) {
                    addressLayout.setVisibility(View.VISIBLE);
                    deviceLayout.setVisibility(View.GONE);
                } else if (type == PaymentController.ReaderType.SOFTPOS) {
                    addressLayout.setVisibility(View.GONE);
                    deviceLayout.setVisibility(View.GONE);
                } else {
                    addressLayout.setVisibility(View.GONE);
                    deviceLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // If either an edited system or saved state exists, fields are filled only when a system
        // exists. When a new-system screen is recreated, its typed text comes back from
        // onViewStateRestored instead, and the connection dialog is not reopened. With neither,
        // this is a fresh screen, and populateFields may open the connection dialog.
        if (!(paySystem == null && savedInstanceState == null)) {
            if (paySystem != null) {
                IboxProSettings settings = IboxProSettings.fromJson(paySystem.getSettings());
                // The subtitle shows the stored device value, which is a network address for TTK,
                // manufacturer and model for SOFTPOS, and otherwise a Bluetooth address or name.
                toolbar.setSubtitle(settings.getDevice());
                populateFields(true);
            }
        } else {
            populateFields(true);
        }

        // When an organization is found for the current trade object, its name replaces any
        // company name that populateFields set from stored settings.
        final OrganizationDao dao = new OrganizationDao();
        final OrganizationDto dto = dao.findById(App.getInstance().
                getCurrentTradeObject().getOrganizationId());
        if (dto != null && dto.getName() != null) {
            companyLayout.getEditText().setText(dto.getName());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // onViewStateRestored runs after onViewCreated, so these values are written back over
        // whatever onViewCreated put into the fields.
        outState.putString(IBOX_PRO_LOGIN_KEY, loginLayout.getEditText().getText().toString());
        outState.putString(IBOX_PRO_PASSWORD_KEY, passwordLayout.getEditText().getText().toString());
        outState.putString(IBOX_PRO_DEVICE_KEY, deviceLayout.getEditText().getText().toString());
        outState.putString(IBOX_PRO_COMPANY_NAME_KEY, companyLayout.getEditText().getText().toString());
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            loginLayout.getEditText().setText(savedInstanceState.getString(IBOX_PRO_LOGIN_KEY));
            passwordLayout.getEditText().setText(savedInstanceState.getString(IBOX_PRO_PASSWORD_KEY));
            deviceLayout.getEditText().setText(savedInstanceState.getString(IBOX_PRO_DEVICE_KEY));
            companyLayout.getEditText().setText(savedInstanceState.getString(IBOX_PRO_COMPANY_NAME_KEY));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cardPaymentController != null) {
            EventBus.getDefault().postSticky(ProgressDialogFragment.Holder.INSTANCE);
            cardPaymentController.cancel();
        }
    }

    /**
     * Opens the reader connection dialog with this fragment as its target, so the dialog can call
     * onConnectionDone.
     */
    private void showDeviceDialog() {
        PaymentConnectionDialog dialog = PaymentConnectionDialog.newInstance();
        dialog.setTargetFragment(this, 0);
        dialog.show(getSupportFragmentManager(), PaymentConnectionDialog.class.getName());
    }

    /**
     * Clears old field errors, then fills the form. A stored IBOX_PRO system has its values
     * restored according to its reader type; otherwise defaults are chosen, and showDevice decides
     * whether the connection dialog opens.
     */
    private void populateFields(boolean showDevice) {
        settingsLayout.setVisibility(View.VISIBLE);
        loginLayout.setError(null);
        loginLayout.setErrorEnabled(false);
        passwordLayout.setError(null);
        passwordLayout.setErrorEnabled(false);
        deviceLayout.setError(null);
        deviceLayout.setErrorEnabled(false);
        companyLayout.setError(null);
        companyLayout.setErrorEnabled(false);
        if (paySystem != null && paySystem.getType() == CardPaySystemType.IBOX_PRO) {
            IboxProSettings settings = IboxProSettings.fromJson(paySystem.getSettings());
            setFieldText(R.id.ibox_pro_text_input_login, settings.getLogin());
            setFieldText(R.id.ibox_pro_text_input_password, settings.getPassword());
            setFieldText(R.id.ibox_pro_text_input_company_name, settings.getCompanyName());
            if (settings.getReaderType().isTTK()) {
                setFieldText(R.id.ibox_pro_text_input_address, settings.getDevice());
                addressLayout.setVisibility(View.VISIBLE);
            } else if (settings.getReaderType() != PaymentController.ReaderType.SOFTPOS) {
                // The stored device is a Bluetooth address, but the picker shows names, so the
                // address is matched against the paired devices. Example: a stored address equal
                // to that of a device named "Reader A" selects "Reader A". If no device matches,
                // the raw stored value is shown instead.
                for (BluetoothDevice bluetoothDevice : bluetoothDevices) {
                    if (bluetoothDevice.getAddress().equals(settings.getDevice())) {
                        deviceSelector.setSelected(bluetoothDevice.getName());
                    }
                }
                if (deviceSelector.getSelected() == null) {
                    deviceSelector.setSelected(settings.getDevice());
                }
                deviceLayout.setVisibility(View.VISIBLE);
            }
            readerTypeSelector.setSelected(settings.getReaderType().getName());
        } else {
            // For a new system, a PMEngine device whose name contains "mpos" in any letter case is
            // preselected. If several match, the last one wins.
            for (String device : PMEngine.getDevices()) {
                if (device != null && device.toLowerCase().contains("mpos")) {
                    deviceSelector.setSelected(device);
                }
            }

            // The KS8223 model defaults to TTK with the address field. Other devices default to
            // P17 with the Bluetooth device field.
            if (Build.MODEL.equals("KS8223")) {
                readerTypeSelector.setSelected(PaymentController.ReaderType.TTK.getName());
                addressLayout.setVisibility(View.VISIBLE);
                deviceLayout.setVisibility(View.GONE);
            } else {
                // showDevice is false when onConnectionDone calls this, which keeps the dialog
                // from reopening after each connection.
                if (showDevice) {
                    showDeviceDialog();
                }
                addressLayout.setVisibility(View.GONE);
                deviceLayout.setVisibility(View.VISIBLE);
                readerTypeSelector.setSelected(PaymentController.ReaderType.P17.getName());
            }
        }
    }

    /**
     * Every check runs even after an earlier one fails, so all faulty fields are marked at once.
     * On any failure it returns false and leaves the errors shown; otherwise it saves and closes
     * the screen.
     */
    private boolean validateAndSave() {
        // validateRequired returns true on error, so its results are OR-ed into isError. An empty
        // login fails both the email check and the required check.
        boolean isError = !CommonUtils.isValidEmail(loginLayout.getEditText().getText().toString());
        if (isError) {
            loginLayout.setError(getString(R.string.error_incorrect_email));
        }
        isError |= FormValidator.validateRequired(loginLayout, getString(R.string.field_empty_error));

        isError |= FormValidator.validateRequired(passwordLayout, getString(R.string.field_empty_error));

        isError |= FormValidator.validateRequired(readerTypeLayout, getString(R.string.field_empty_error));

        isError |= FormValidator.validateRequired(companyLayout, getString(R.string.field_empty_error));

        // The address is required only for TTK, and the Bluetooth device only for types other than
        // TTK and SOFTPOS.
        if (readerTypeSelector.getSelected() != null) {
            PaymentController.ReaderType type = readerTypesByName.get(readerTypeSelector.getSelected());

            if (type.isTTK()) {
                isError |= FormValidator.validateRequired(addressLayout, getString(R.string.field_empty_error));
            } else if (type != PaymentController.ReaderType.SOFTPOS) {
                isError |= FormValidator.validateRequired(deviceLayout, getString(R.string.field_empty_error));
            }
        }

        if (isError) return false;

        // A new system is created only here. An edited one keeps its id, so saveCardPaySystem
        // updates it.
        if (paySystem == null) {
            paySystem = new CardPaySystem();
        }
        paySystem.setType(CardPaySystemType.IBOX_PRO);
        IboxProSettings settings = new IboxProSettings();
        settings.setLogin(getFieldText(R.id.ibox_pro_text_input_login));
        settings.setPassword(getFieldText(R.id.ibox_pro_text_input_password));
        settings.setCompanyName(getFieldText(R.id.ibox_pro_text_input_company_name));

        // The type is looked up by the text in the reader field, which validation has already
        // required to be non-empty.
        PaymentController.ReaderType type = readerTypesByName.get(readerTypeLayout.getEditText().getText().toString());
        settings.setReaderType(type);

        String deviceName = null;

        // For TTK the device is the typed address, and for SOFTPOS it is the manufacturer and
        // model. Otherwise it is the Bluetooth address of a known name. A name not in
        // bluetoothDevicesByName, such as a raw stored value that populateFields showed, sets no
        // device and keeps only the Bluetooth name.
        if (type.isTTK()) {
            settings.setDevice(addressLayout.getEditText().getText().toString());
        } else if (type == PaymentController.ReaderType.SOFTPOS) {
            settings.setDevice(Build.MANUFACTURER + " " + Build.MODEL);
        } else {
            deviceName = deviceLayout.getEditText().getText().toString();
            if (bluetoothDevicesByName.containsKey(deviceName)) {
                settings.setDevice(bluetoothDevicesByName.get(deviceName).getAddress());
            }
            settings.setBluetoothName(deviceName);
        }

        paySystem.setSettings(settings.toJson());
        saveCardPaySystem();
        // deviceName stays null for TTK and SOFTPOS, so only Bluetooth readers report a device
        // number.
        reportProviderInfo(CardProviderDtoType.IBOX_PRO, deviceName);
        finishSettings();
        return true;
    }

    /**
     * Both helpers handle a missing view: setting does nothing, and reading yields an empty
     * string.
     */
    private void setFieldText(int viewId, String fieldText) {
        TextInputLayout layout = (TextInputLayout) findView(viewId);
        if (layout != null) {
            layout.getEditText().setText(fieldText);
        }
    }

    private String getFieldText(int viewId) {
        TextInputLayout layout = (TextInputLayout) findView(viewId);
        if (layout != null) {
            return layout.getEditText().getText().toString();
        } else {
            return "";
        }
    }

    /**
     * A system with an id is updated. A new system gets an id from the current time in
     * milliseconds narrowed to int and is inserted; paySystem is then replaced by the default
     * system read back from the DAO.
     */
    private void saveCardPaySystem() {
        final CardPaySystemDao dao = new CardPaySystemDao();
        if (paySystem.getId() != null) {
            dao.update(paySystem);
        } else {
            paySystem.setId((int) Calendar.getInstance().getTimeInMillis());
            dao.insert(paySystem);
            paySystem = dao.findDefault();
        }
    }

    /**
     * Builds the provider report with the organization id of the current trade object and sends it
     * with executeSilently. Nothing here reads a reply.
     */
    private void reportProviderInfo(CardProviderDtoType cardPaymentTypeDto, String deviceNumber) {
        CardProviderInfoDto dto = new CardProviderInfoDto();
        dto.setType(cardPaymentTypeDto);
        dto.setDeviceNumber(deviceNumber);
        dto.setOrganizationId(App.getInstance().getCurrentTradeObject().getOrganizationId());
        new AddCardProviderRequest(dto).executeSilently();
    }

    /**
     * The default system is reloaded into App first. Inside the setup wizard the listener finishes
     * the step; elsewhere a snackbar confirms the save and one back-stack entry is popped.
     */
    private void finishSettings() {
        App.setCurrentCardPaySystem(new CardPaySystemDao().findDefault());
        if (getActivity() instanceof WizardActivity) {
            presenter.finish();
        } else {
            SnackbarUtils.showSnackbar(getActivity(), getString(R.string.card_ps_settings_saved));
            getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public void onConnectionDone() {
        // Refills the form after the connection dialog completes, without opening that dialog
        // again.
        populateFields(false);
    }

    private void setCardPaySystem(CardPaySystem cardPaySystem) {
        this.paySystem = cardPaySystem;
    }

    /**
     * Implemented by the fragment's presenter; finish is called after a save inside the setup
     * wizard.
     */
    public interface IboxProSettingsListener {
        void finish();
    }
}
