/*
 * A settings screen for a Sberbank card terminal that edits one CardPaySystem, stores its settings
 * as JSON and registers the device. When the view is created, it binds views, subscribes button
 * clicks, builds the three selectors and then restores saved values into them, so the selectors
 * must exist before restoreSettings runs. collectSettings validates the form and writes the result
 * into the shared cardPaySystem field. saveSettings and runReport both start from that result.
 * Saving persists the system through the DAO, posts provider info to the server and leaves the
 * screen; for TCP/IP, saving or running a report first needs a successful terminal connection
 * check.
 */
package com.melrinia.cashdesk.mobile.views.dialog_fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.melrinia.cashdesk.client.bean.CardProviderDtoType;
import com.melrinia.cashdesk.client.bean.CardProviderInfoDto;
import com.melrinia.cashdesk.hardware.sberbank.ReportType;
import com.melrinia.cashdesk.hardware.sberbank.SberbankTerminal;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.card_payment.CardPaymentSystem2;
import com.melrinia.cashdesk.mobile.card_payment.sberbank_bt.SberbankConnectionType;
import com.melrinia.cashdesk.mobile.common.ItemPopupSelector;
import com.melrinia.cashdesk.mobile.common.converters.ReaderTypeConverter;
import com.melrinia.cashdesk.mobile.common.dialogs.ProgressDialogFragment;
import com.melrinia.cashdesk.mobile.db.dao.CardPaySystemDao;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.logging.SberbankLog;
import com.melrinia.cashdesk.mobile.models.CardPaySystem;
import com.melrinia.cashdesk.mobile.models.CardPaySystemType;
import com.melrinia.cashdesk.mobile.models.SberbankSettings;
import com.melrinia.cashdesk.mobile.rest.AddCardProviderRequest;
import com.melrinia.cashdesk.mobile.util.AppUtils;
import com.melrinia.cashdesk.mobile.util.ClickObservables;
import com.melrinia.cashdesk.mobile.util.CommonUtils;
import com.melrinia.cashdesk.mobile.util.FormValidator;
import com.melrinia.cashdesk.mobile.util.SnackbarUtils;
import com.melrinia.cashdesk.mobile.json.JsonUtils;
import com.melrinia.cashdesk.mobile.views.WizardActivity;
import com.melrinia.cashdesk.mobile.views.fragments.BaseFragment;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import ru.fenvavo.cardreaderlib.manager.CardReader;
import ru.fenvavo.connectionreaders.activate.ManagerStateReader;
import ru.fenvavo.connectionreaders.activate.enums.ReaderType;
import ru.fenvavo.connectionreaders.activate.handler.ConnectionReader;

/**
 * Implements ConnectionReader so the ManagerStateReader created in onAttach can hand device names
 * back through onDeviceList; the listener type parameter is the presenter that finishSetup calls
 * in the wizard case.
 */
public class SberbankSettingsFragment extends BaseFragment<SberbankSettingsFragment.SettingsFinishedListener>
        implements ConnectionReader {

    /**
     * Bundle key for the JSON copy of the edited system, written by newInstanceFor and read back
     * in onCreate.
     */
    private static final String CARD_PAY_SYSTEM_KEY = "cardPaySystem";

    private TextInputLayout hostInput;
    private TextInputLayout portInput;
    private TextInputLayout connectionTypeInput;
    private TextInputLayout deviceTypeInput;
    private TextInputLayout deviceInput;
    private Button saveButton;
    private Button sendLogsButton;
    private Button reconciliationButton;
    private Button testServerButton;
    private Button testBankHostButton;
    private Button printReportButton;
    private Button menuButton;

    private ItemPopupSelector<SberbankConnectionType> connectionTypeSpinner;
    private ItemPopupSelector<ReaderType> readerTypeSpinner;
    private ItemPopupSelector<String> deviceNameSpinner;

    /**
     * Created in onAttach with this fragment as its callback handler; activateReader relies on it,
     * so it is set before onViewCreated reaches restoreSettings.
     */
    private ManagerStateReader readerStateReader;

    /**
     * Null for a new system until collectSettings creates one; collectSettings overwrites its type
     * and settings JSON, and savePaySystem may replace it with the row from findDefault.
     */
    private CardPaySystem cardPaySystem;

    /**
     * No arguments are set, so onCreate leaves cardPaySystem null and the form opens empty.
     */
    public static SberbankSettingsFragment newInstance() {
        SberbankSettingsFragment fragment = new SberbankSettingsFragment();
        return fragment;
    }

    public static SberbankSettingsFragment newInstanceFor(CardPaySystem cardPaySystem) {
        SberbankSettingsFragment fragment = new SberbankSettingsFragment();
        // The field is set directly so this instance needs no JSON parsing in onCreate.
        fragment.setCardPaySystem(cardPaySystem);
        // The arguments keep the edited system for a fragment that the system recreates.
        Bundle args = new Bundle();
        args.putString(CARD_PAY_SYSTEM_KEY, JsonUtils.toJson(cardPaySystem));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Parsing happens only when the field is still null, which is the recreated-fragment case;
        // a fragment from newInstance has no arguments and keeps null.
        if (cardPaySystem == null && getArguments() != null) {
            cardPaySystem = JsonUtils.fromJson(getArguments().getString(CARD_PAY_SYSTEM_KEY), CardPaySystem.class);
        }
    }

    @Override
    public void onDeviceList(List<String> list) {
        // The new list replaces the old one; for a stored Bluetooth system, the first list entry
        // equal to the saved device name becomes selected, and without a match the selection is
        // left unchanged.
        deviceNameSpinner.setItems(list);
        if (cardPaySystem != null && connectionTypeSpinner.getSelected() == SberbankConnectionType.BLUETOOTH) {
            SberbankSettings settings = JsonUtils.fromJson(cardPaySystem.getSettings(), SberbankSettings.class);
            for (String element : list) {
                if (CommonUtils.isEqualSafe(settings.getBluetoothDeviceName(), element)) {
                    deviceNameSpinner.setSelected(element);
                    return;
                }
            }
        }
    }

    @Override
    /**ConnectionReader implementation*/
    public void onDisconnected(CardReader cardReader) {
    }

    @Override
    /**ConnectionReader implementation*/
    public void onConnected(CardReader cardReader) {
    }

    @Override
    /**ConnectionReader implementation*/
    public void onConnectedError(CardReader cardReader) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Built here because it needs the Context; its callbacks go to this fragment.
        readerStateReader = new ManagerStateReader(context, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The shared menu layout is the root, and the Sberbank form is inflated into its frame
        // container, attached directly, so the second inflate's return value is not needed.
        View rootView = inflater.inflate(R.layout.fragment_menu, container, false);
        inflater.inflate(R.layout.fragment_sberbank_settings, (ViewGroup) rootView.findViewById(R.id.frame));
        return rootView;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: restoreSettings calls setSelected on the selectors and changes button
        // visibility, so views and selectors must exist first.
        bindViews(view);
        setupButtonClicks();
        setupSpinners();
        restoreSettings();
    }

    @Override
    protected String getTitle() {
        return getString(CardPaySystemType.SBERBANK.resId);
    }

    private void bindViews(View root) {

        hostInput = root.findViewById(R.id.text_input_host);
        portInput = root.findViewById(R.id.text_input_port);
        connectionTypeInput = root.findViewById(R.id.text_input_connection_type);
        deviceTypeInput = root.findViewById(R.id.text_input_device_type);
        deviceInput = root.findViewById(R.id.text_input_device);
        saveButton = root.findViewById(R.id.button_save);
        sendLogsButton = root.findViewById(R.id.button_send_logs);
        reconciliationButton = root.findViewById(R.id.button_results_reconciliation);
        testServerButton = root.findViewById(R.id.button_test_server);
        testBankHostButton = root.findViewById(R.id.button_test_bank_host);
        printReportButton = root.findViewById(R.id.button_print_report);
        menuButton = root.findViewById(R.id.button_menu);

        // Any earlier validation error on host or port is cleared as soon as the user types.
        FormValidator.clearErrorOnType(hostInput);
        FormValidator.clearErrorOnType(portInput);
    }

    private void setupButtonClicks() {
        // Every button uses a throttled click stream whose subscription is passed to
        // addDisposable.
        addDisposable(ClickObservables.clicksThrottled(saveButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {
                saveSettings();
            }
        }));

        addDisposable(ClickObservables.clicksThrottled(sendLogsButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {
                // Nothing happens when the log file is missing; otherwise the file is attached by
                // Uri to an email addressed to the support string.
                if (SberbankLog.INSTANCE.getFile().exists()) {
                    AppUtils.sendEmail(getString(R.string.support_email), getString(R.string.network_journal),
                            getString(R.string.email_send_logs_body), Uri.fromFile(SberbankLog.INSTANCE.getFile()));
                }
            }
        }));

        addDisposable(ClickObservables.clicksThrottled(printReportButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {
                // All five report buttons run the same runReport path with their own ReportType,
                // and they are visible only for TCP/IP.
                runReport(ReportType.PRINT_REPORT);
            }
        }));

        addDisposable(ClickObservables.clicksThrottled(menuButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {
                runReport(ReportType.MENU);
            }
        }));

        addDisposable(ClickObservables.clicksThrottled(reconciliationButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {
                runReport(ReportType.RESULTS_RECONCILIATION);
            }
        }));

        addDisposable(ClickObservables.clicksThrottled(testBankHostButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {
                runReport(ReportType.TEST_BANK_HOST);
            }
        }));

        addDisposable(ClickObservables.clicksThrottled(testServerButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {
                runReport(ReportType.TEST_SERVER);
            }
        }));

    }

    private void setupSpinners() {
        // Lists every connection type; choosing one reapplies the field and button visibility for
        // it.
        connectionTypeSpinner = new ItemPopupSelector<>(SberbankConnectionType.values(),
                connectionTypeInput);
        connectionTypeSpinner.setOnItemSelectedListener(new ItemPopupSelector.ItemSelectedListener() {
            @Override
            public void onItemSelected(Object item) {
                updateConnectionTypeVisibility((SberbankConnectionType) item);
            }
        });


        // Only two reader types are offered. Choosing one activates it through readerStateReader,
        // whose device names arrive later in onDeviceList.
        readerTypeSpinner = new ItemPopupSelector<>(new ReaderType[]{
                ReaderType.ICMP_UPOS,
                ReaderType.D200,
        }, deviceTypeInput, new ReaderTypeConverter());
        readerTypeSpinner.setOnItemSelectedListener(new ItemPopupSelector.ItemSelectedListener() {
            @Override
            public void onItemSelected(Object item) {
                activateReader((ReaderType) item);
            }
        });

        // Starts empty and is filled by onDeviceList.
        deviceNameSpinner = new ItemPopupSelector<>(new ArrayList<String>(),
                deviceInput);
    }

    private void restoreSettings() {
        if (!SberbankLog.INSTANCE.getFile().exists()) {
            sendLogsButton.setVisibility(View.GONE);
        }

        SberbankSettings settings = null;
        if (cardPaySystem != null) {
            // Parsed only when an existing system is being edited.
            settings = SberbankSettings.fromJson(cardPaySystem.getSettings());
        }
        updateConnectionTypeVisibility(settings == null ? null : settings.getConnectionType());
        // A saved connection type of null is treated as TCP/IP, so settings without that field
        // still open with host and port filled in.
        if (settings == null) {
            updateConnectionTypeVisibility((SberbankConnectionType) null);
        } else if (settings.getConnectionType() == null ||
                settings.getConnectionType() == SberbankConnectionType.TCP_IP) {
            updateConnectionTypeVisibility(SberbankConnectionType.TCP_IP);
            hostInput.getEditText().setText(settings.getHost());
            portInput.getEditText().setText(settings.getPort());
        } else if (settings.getConnectionType() == SberbankConnectionType.BLUETOOTH) {
            // The reader is activated before the stored device name is selected; onDeviceList
            // selects the name again once the device list arrives.
            updateConnectionTypeVisibility(SberbankConnectionType.BLUETOOTH);
            activateReader(settings.getReaderType());
            deviceNameSpinner.setSelected(settings.getBluetoothDeviceName());
        }
    }

    /**
     * Selects the type and shows the fields for it. For example, TCP_IP shows host, port and the
     * six buttons and hides the device fields; BLUETOOTH shows the device type field and, once
     * readerTypeSpinner exists, the device field; any other value, null included, hides all of
     * them.
     */
    private void updateConnectionTypeVisibility(SberbankConnectionType connectionType) {
        connectionTypeSpinner.setSelected(connectionType);
        int bluetoothVisible = connectionType == SberbankConnectionType.BLUETOOTH ? View.VISIBLE : View.GONE;
        int tcpIpVisible = connectionType == SberbankConnectionType.TCP_IP ? View.VISIBLE : View.GONE;

        hostInput.setVisibility(tcpIpVisible);
        portInput.setVisibility(tcpIpVisible);

        deviceTypeInput.setVisibility(bluetoothVisible);
        deviceInput.setVisibility(connectionType == SberbankConnectionType.BLUETOOTH && readerTypeSpinner != null ?
                View.VISIBLE : View.GONE);

        sendLogsButton.setVisibility(tcpIpVisible);
        reconciliationButton.setVisibility(tcpIpVisible);
        testServerButton.setVisibility(tcpIpVisible);
        testBankHostButton.setVisibility(tcpIpVisible);
        printReportButton.setVisibility(tcpIpVisible);
        menuButton.setVisibility(tcpIpVisible);

    }


    /**
     * The device field is made visible on every activation, whatever the selected connection type.
     */
    private void activateReader(ReaderType readerType) {
        readerStateReader.activateReader(readerType);
        readerTypeSpinner.setSelected(readerType);
        deviceInput.setVisibility(View.VISIBLE);
    }

    /**
     * collectSettings writes the current form into cardPaySystem before the report, so the report
     * uses the unsaved values. Only TCP/IP does anything here. The connection result either starts
     * the report or shows an error, and the Holder event is posted on both paths to pair with the
     * Options event posted before.
     */
    private void runReport(ReportType reportType) {
        if (collectSettings() == null) {
            return;
        }
        if (connectionTypeSpinner.getSelected() == SberbankConnectionType.TCP_IP) {
            EventBus.getDefault().post(new ProgressDialogFragment.Options(reportType.getName()));
            CardPaymentSystem2 payment = new CardPaymentSystem2(cardPaySystem);
            payment.setResultCallback(new SberbankTerminal.ResultCallback() {
                @Override
                public void onResult(boolean success) {
                    if (success) {
                        payment.startReport(reportType);
                    } else {
                        SnackbarUtils.showPersistentSnackbar(getActivity(), getString(R.string.connecting_error));
                    }
                    EventBus.getDefault().post(ProgressDialogFragment.Holder.INSTANCE);
                }
            });
        }
    }


    /**
     * Bluetooth and AIDL systems are saved at once, with the Bluetooth device name or the host as
     * the device number. TCP/IP is saved only after a successful connection check, with the save
     * and navigation run through runOnUiThread; on failure a snackbar is shown and nothing is
     * stored.
     */
    private void saveSettings() {
        final SberbankSettings settings = collectSettings();
        if (settings == null) {
            return;
        }

        if (connectionTypeSpinner.getSelected() == SberbankConnectionType.BLUETOOTH ||
                connectionTypeSpinner.getSelected() == SberbankConnectionType.AIDL) {

            savePaySystem();
            sendCardProviderInfo(CardProviderDtoType.SBERBANK, connectionTypeSpinner.getSelected()
                    == SberbankConnectionType.BLUETOOTH ? settings.getBluetoothDeviceName() : settings.getHost());
            finishSetup();

        } else if (connectionTypeSpinner.getSelected() == SberbankConnectionType.TCP_IP) {
            //check remote host, save ps and finish fragment
            EventBus.getDefault().post(new ProgressDialogFragment.Options(getString(R.string.check_connection)));
            CardPaymentSystem2 payment = new CardPaymentSystem2(cardPaySystem);
            payment.setResultCallback(new SberbankTerminal.ResultCallback() {
                @Override
                public void onResult(boolean success) {
                    if (success) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                savePaySystem();
                                sendCardProviderInfo(CardProviderDtoType.SBERBANK, settings.getHost());
                                finishSetup();
                            }
                        });
                    } else {
                        SnackbarUtils.showPersistentSnackbar(getActivity(), getString(R.string.connecting_error));
                    }
                    EventBus.getDefault().post(ProgressDialogFragment.Holder.INSTANCE);
                }
            });

        }
    }

    private SberbankSettings collectSettings() {
        boolean isError = false;
        // Checks are joined with |=, so every invalid field shows its error at once instead of
        // stopping at the first one.
        isError |= FormValidator.validateRequired(connectionTypeInput, getString(R.string.field_not_selected_error));
        if (connectionTypeSpinner.getSelected() == SberbankConnectionType.TCP_IP) {
            isError |= FormValidator.validateRequired(hostInput, getString(R.string.field_empty_error));
            // The range check runs only for a non-empty port; for example "0" or "70000" fails the
            // 1 to 65535 range, while "8080" passes.
            if (FormValidator.validateRequired(portInput, getString(R.string.field_empty_error))) {
                isError = true;
            } else {
                isError |= FormValidator.validateRange(portInput,
                        getString(R.string.field_int_value_range_error, 1, 65535),
                        1, 65535);
            }
        } else if (connectionTypeSpinner.getSelected() == SberbankConnectionType.BLUETOOTH) {
            isError |= FormValidator.validateRequired(deviceTypeInput, getString(R.string.field_not_selected_error));
            isError |= FormValidator.validateRequired(deviceInput, getString(R.string.field_not_selected_error));
        }

        // On any error, null is returned before cardPaySystem is created or changed.
        if (isError) {
            return null;
        }

        // From here on a successful call changes the shared system even if the caller never saves
        // it, as in runReport.
        if (cardPaySystem == null) {
            cardPaySystem = new CardPaySystem();
        }
        cardPaySystem.setType(CardPaySystemType.SBERBANK);

        // A fresh settings object is built, so only the fields of the selected connection type are
        // set.
        SberbankSettings settings = new SberbankSettings();
        settings.setConnectionType(connectionTypeSpinner.getSelected());
        if (connectionTypeSpinner.getSelected() == SberbankConnectionType.TCP_IP) {
            settings.setHost(hostInput.getEditText().getText().toString());
            settings.setPort(portInput.getEditText().getText().toString());

        } else if (connectionTypeSpinner.getSelected() == SberbankConnectionType.BLUETOOTH) {
            settings.setReaderType(readerTypeSpinner.getSelected());
            settings.setBluetoothDeviceName(deviceNameSpinner.getSelected());
        }
        cardPaySystem.setSettings(settings.toJson());
        return settings;
    }

    /**
     * A system with an id is updated in place. A new one gets an id from the current millisecond
     * count cast to int, which keeps only its low 32 bits, so the id may be negative. After the
     * insert, the field is replaced by whatever findDefault returns.
     */
    private void savePaySystem() {
        CardPaySystemDao cardPaySystemDao = new CardPaySystemDao();

        if (cardPaySystem.getId() != null) {
            cardPaySystemDao.update(cardPaySystem);
        } else {
            int id = (int) Calendar.getInstance().getTimeInMillis();
            cardPaySystem.setId(id);
            cardPaySystemDao.insert(cardPaySystem);
            cardPaySystem = cardPaySystemDao.findDefault();
        }
    }

    /**
     * The organization id comes from the current trade object, and the request runs through
     * executeSilently with no result handled here.
     */
    private void sendCardProviderInfo(CardProviderDtoType cardProviderDtoType, String deviceNumber) {
        CardProviderInfoDto cardProviderInfoDto = new CardProviderInfoDto();
        cardProviderInfoDto.setType(cardProviderDtoType);
        cardProviderInfoDto.setDeviceNumber(deviceNumber);
        cardProviderInfoDto.setOrganizationId(App.getInstance().getCurrentTradeObject().getOrganizationId());
        new AddCardProviderRequest(cardProviderInfoDto).executeSilently();
    }

    /**
     * The cached list in App is refreshed first so other screens see the saved system. Inside the
     * wizard the presenter ends the step; elsewhere a confirmation snackbar is shown and the back
     * stack is popped.
     */
    private void finishSetup() {
        // update available card payment systems
        App.setCardPaySystems(new CardPaySystemDao().loadCache());

        if (getActivity() instanceof WizardActivity) {
            presenter.finish();
        } else {
            SnackbarUtils.showSnackbar(getActivity(), getString(R.string.card_ps_settings_saved));
            getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Called only from newInstanceFor.
     */
    private void setCardPaySystem(CardPaySystem cardPaySystem) {
        this.cardPaySystem = cardPaySystem;
    }

    /**
     * Implemented by the presenter; finish is called only from finishSetup when the host activity
     * is a WizardActivity.
     */
    public interface SettingsFinishedListener {
        void finish();
    }

}
