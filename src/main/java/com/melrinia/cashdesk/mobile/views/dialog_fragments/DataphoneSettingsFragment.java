/*
 * Settings screen for a card-terminal payment system, opened either blank or with an existing
 * CardPaySystem. The screen restores any saved connection type and BMS credentials into the form.
 * On save it stores them as JSON in the CardPaySystem, writes that to the local DAO, reports the
 * device to the server and closes. Two update buttons share one lazily created
 * RncbPaymentConnector to run RestMapTask or LoginMapTask. Those tasks answer through sticky
 * EventBus results, which this fragment receives only while registered between onViewCreated and
 * onDetach; it appends each result to a scrolling status log.
 */
package com.melrinia.cashdesk.mobile.views.dialog_fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.melrinia.cashdesk.client.bean.CardProviderDtoType;
import com.melrinia.cashdesk.client.bean.CardProviderInfoDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.card_payment.dataphone.DataphoneConnectionType;
import com.melrinia.cashdesk.mobile.common.ItemPopupSelector;
import com.melrinia.cashdesk.mobile.db.dao.CardPaySystemDao;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.json.JsonUtils;
import com.melrinia.cashdesk.mobile.models.CardPaySystem;
import com.melrinia.cashdesk.mobile.models.CardPaySystemType;
import com.melrinia.cashdesk.mobile.models.DataphoneSettings;
import com.melrinia.cashdesk.mobile.rest.AddCardProviderRequest;
import com.melrinia.cashdesk.mobile.services.RncbPaymentConnector;
import com.melrinia.cashdesk.mobile.util.ClickObservables;
import com.melrinia.cashdesk.mobile.util.CommonUtils;
import com.melrinia.cashdesk.mobile.util.FormValidator;
import com.melrinia.cashdesk.mobile.util.SnackbarUtils;
import com.melrinia.cashdesk.mobile.views.WizardActivity;
import com.melrinia.cashdesk.mobile.views.fragments.BaseFragment;
import com.melrinia.cashdesk.mobile.views.tasks.LoginMapTask;
import com.melrinia.cashdesk.mobile.views.tasks.RestMapTask;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.Calendar;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The generic argument is the callback type the base fragment keeps as presenter; completeSetup
 * calls it only when hosted by WizardActivity.
 */
public class DataphoneSettingsFragment extends BaseFragment<DataphoneSettingsFragment.FinishListener> {

    /**
     * Implemented by the host so a wizard can move on once the dataphone has been saved.
     */
    public interface FinishListener {
        void onSetupFinished();
    }

    /**
     * Argument key under which the edited CardPaySystem travels as JSON.
     */
    private static final String CARD_PAY_SYSTEM_KEY = "cardPaySystem";

    private TextInputLayout connectionTypeInput;
    private ItemPopupSelector<DataphoneConnectionType> connectionTypeSelector;
    private Button saveButton;

    private TextView statusText;
    private TextInputLayout bmsLoginInput;
    private TextInputLayout bmsPasswordInput;
    private Button updateBmsSettingsButton;
    private Button updateSettingsButton;
    private View progressBar;
    private NestedScrollView statusScrollView;
    /**
     * Shared by both update buttons and by restoreSettings, and outlives view recreation; it is
     * unbound and cleared only in onDestroy, or replaced in restoreSettings.
     */
    private RncbPaymentConnector paymentCore;

    /**
     * Null until restored from arguments or created by buildSettings; a null id means the record
     * has not been inserted yet.
     */
    private CardPaySystem cardPaySystem;

    /**
     * Opens the screen with no system, so restoreSettings leaves the form empty and saving inserts
     * a new record.
     */
    public static DataphoneSettingsFragment newInstance() {
        DataphoneSettingsFragment fragment = new DataphoneSettingsFragment();
        return fragment;
    }

    public static DataphoneSettingsFragment newInstance(CardPaySystem cardPaySystem) {
        DataphoneSettingsFragment fragment = new DataphoneSettingsFragment();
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
        // Runs only when the field is still null, which after process recreation is the usual
        // case, since the field set by newInstance is not kept.
        if (cardPaySystem == null && getArguments() != null) {
            cardPaySystem = JsonUtils.fromJson(getArguments().getString(CARD_PAY_SYSTEM_KEY), CardPaySystem.class);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with the register in onViewCreated so a detached fragment receives no result events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The generic menu layout supplies the frame, and the dataphone form is inflated into it
        // as a child.
        View contentView = inflater.inflate(R.layout.fragment_menu, container, false);
        ViewGroup panelContainer = (ViewGroup) contentView.findViewById(R.id.frame);
        inflater.inflate(R.layout.fragment_dataphone_settings, panelContainer);
        return contentView;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        bindActions();
        setupConnectionTypeSelector();
        restoreSettings();
        // EventBus throws if the same subscriber is registered twice, so registration is guarded
        // against a repeated view creation.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected String getTitle() {
        // The title comes from the DATAPHONE entry's string resource, not from the chosen
        // connection type.
        return getString(CardPaySystemType.DATAPHONE.resId);
    }

    private void bindViews(View view) {
        connectionTypeInput = (TextInputLayout) view.findViewById(R.id.text_input_connection_type);
        saveButton = (Button) view.findViewById(R.id.button_save);
        bmsLoginInput = (TextInputLayout) view.findViewById(R.id.text_input_bms_login);
        bmsPasswordInput = (TextInputLayout) view.findViewById(R.id.text_input_bms_password);
        updateBmsSettingsButton = (Button) view.findViewById(R.id.button_update_bms_settings);
        updateSettingsButton = (Button) view.findViewById(R.id.button_update_settings);
        progressBar = view.findViewById(R.id.progress_bar);
        statusScrollView = (NestedScrollView) view.findViewById(R.id.nested_scroll_view_text_status);
        statusText = (TextView) view.findViewById(R.id.text_status);
    }

    private void bindActions() {
        // Throttled clicks stop quick double taps from saving, and sending to the server, twice.
        addDisposable(ClickObservables.clicksThrottled(saveButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object click) {
                saveSettings();
            }
        }));
        // Clears the empty-field errors set by the BMS button as soon as the user types.
        FormValidator.clearErrorOnType(bmsLoginInput);
        FormValidator.clearErrorOnType(bmsPasswordInput);

        addDisposable(ClickObservables.clicksThrottled(updateSettingsButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object click) {
                // The first click only creates the connector and waits: the task starts from
                // onConnected, so nothing runs until binding succeeds.
                if (paymentCore == null) {
                    paymentCore = new RncbPaymentConnector(getActivity(), new RncbPaymentConnector.StatusListener() {
                        @Override
                        public void notifyError(String message) {
                            postStatus(message);
                        }

                        @Override
                        public void onConnected() {
                            startSettingsUpdate();
                        }
                    });
                    progressBar.setVisibility(View.VISIBLE);
                    statusScrollView.setVisibility(View.VISIBLE);
                } else if (isPaymentCoreReady()) {
                    progressBar.setVisibility(View.VISIBLE);
                    statusScrollView.setVisibility(View.VISIBLE);
                    startSettingsUpdate();
                } else {
                    // A connector that exists but is not yet connected gets only a persistent
                    // message; the click is not queued.
                    SnackbarUtils.showPersistentSnackbar(getActivity(),
                            "Банковское приложение еще не инициализировалось");
                }
            }
        }));
        addDisposable(ClickObservables.clicksThrottled(updateBmsSettingsButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object click) {
                // Both fields are checked before returning so that both errors show at once, for
                // example when login and password are both empty.
                boolean isFormValid = true;
                if (CommonUtils.isEmpty3(bmsLoginInput.getEditText().getText().toString())) {
                    bmsLoginInput.setError(getText(R.string.error_empty_field));
                    isFormValid = false;
                }
                if (CommonUtils.isEmpty3(bmsPasswordInput.getEditText().getText().toString())) {
                    bmsPasswordInput.setError(getText(R.string.error_empty_field));
                    isFormValid = false;
                }
                if (!isFormValid) {
                    return;
                }

                // Follows the same three-way connector logic as the settings button, but
                // onConnected starts the BMS login task instead.
                if (paymentCore == null) {
                    paymentCore = new RncbPaymentConnector(getActivity(), new RncbPaymentConnector.StatusListener() {
                        @Override
                        public void notifyError(String message) {
                            postStatus(message);
                        }

                        @Override
                        public void onConnected() {
                            startBmsSettingsUpdate();
                        }
                    });
                    progressBar.setVisibility(View.VISIBLE);
                    statusScrollView.setVisibility(View.VISIBLE);
                } else if (isPaymentCoreReady()) {
                    progressBar.setVisibility(View.VISIBLE);
                    statusScrollView.setVisibility(View.VISIBLE);
                    startBmsSettingsUpdate();
                } else {
                    SnackbarUtils.showPersistentSnackbar(getActivity(),
                            "Банковское приложение еще не инициализировалось");
                }
            }
        }));
    }

    private void setupConnectionTypeSelector() {
        // On an AIDL-only build the selector offers AIDL alone; otherwise every connection type is
        // listed.
        connectionTypeSelector = new ItemPopupSelector<>(CommonUtils.isAidlOnlyBuild()
                ? new DataphoneConnectionType[] {DataphoneConnectionType.AIDL}
                : DataphoneConnectionType.values(),
                connectionTypeInput);
        connectionTypeSelector.setOnItemSelectedListener(new ItemPopupSelector.ItemSelectedListener() {
            @Override
            public void onItemSelected(Object selectedItem) {
                updateVisibility((DataphoneConnectionType) selectedItem);
            }

            // Only plain AIDL shows the BMS fields and both update buttons; every other type,
            // AIDL_VTB included, hides them.
            public void updateVisibility(DataphoneConnectionType selectedItem) {
                if (selectedItem == DataphoneConnectionType.AIDL) {
                    bmsLoginInput.setVisibility(View.VISIBLE);
                    bmsPasswordInput.setVisibility(View.VISIBLE);
                    updateBmsSettingsButton.setVisibility(View.VISIBLE);
                    updateSettingsButton.setVisibility(View.VISIBLE);
                } else {
                    bmsLoginInput.setVisibility(View.GONE);
                    bmsPasswordInput.setVisibility(View.GONE);
                    updateBmsSettingsButton.setVisibility(View.GONE);
                    updateSettingsButton.setVisibility(View.GONE);
                }
            }
        });
    }

    private void restoreSettings() {
        DataphoneSettings settings = null;
        // With no system, or settings that parse to null, the form is left unchanged and no
        // connector is made.
        if (cardPaySystem != null) {
            settings = DataphoneSettings.fromJson(cardPaySystem.getSettings());
        }
        if (settings != null) {
            connectionTypeSelector.setSelected(settings.getConnectionType());
            if (settings.getConnectionType() == DataphoneConnectionType.AIDL) {
                // The field survives view recreation, so an older connector is unbound before it
                // is replaced, leaving one binding at a time.
                if (paymentCore != null) {
                    paymentCore.unbind();
                }
                // This connector only hides the progress bar when connected; the update buttons
                // later see it as existing and go through isPaymentCoreReady.
                paymentCore = new RncbPaymentConnector(getActivity(), new RncbPaymentConnector.StatusListener() {
                    @Override
                    public void notifyError(String message) {
                        postStatus(message);
                    }

                    @Override
                    public void onConnected() {
                        progressBar.setVisibility(View.GONE);
                    }
                });

                // The progress bar stays visible until binding reports connected, so the user sees
                // the bank app starting up.
                progressBar.setVisibility(View.VISIBLE);
                statusScrollView.setVisibility(View.VISIBLE);

                bmsLoginInput.setVisibility(View.VISIBLE);
                bmsPasswordInput.setVisibility(View.VISIBLE);
                updateBmsSettingsButton.setVisibility(View.VISIBLE);
                updateSettingsButton.setVisibility(View.VISIBLE);

                // Saved credentials are copied into the form only when isEmpty3 reports them
                // non-empty, so blank saved values leave the fields untouched.
                if (!CommonUtils.isEmpty3(settings.getBmsLogin())) {
                    bmsLoginInput.getEditText().setText(settings.getBmsLogin());
                }
                if (!CommonUtils.isEmpty3(settings.getBmsPassword())) {
                    bmsPasswordInput.getEditText().setText(settings.getBmsPassword());
                }
            }
        }
    }

    private void saveSettings() {
        DataphoneSettings settings = buildSettings();
        if (settings == null) {
            return;
        }

        // Only the four AIDL types lead to saving; for any other selected type buildSettings still
        // updates the in-memory system, but nothing is stored or sent and the screen stays open.
        if (settings.getConnectionType() == DataphoneConnectionType.AIDL ||
                settings.getConnectionType() == DataphoneConnectionType.AIDL_VTB ||
                settings.getConnectionType() == DataphoneConnectionType.AIDL_GPB ||
                settings.getConnectionType() == DataphoneConnectionType.AIDL_ALPHA) {
            saveCardPaySystem();
            // The device name, which is the connection type's description, is sent as the device
            // number.
            sendCardProviderInfo(CardProviderDtoType.DATAPHONE, settings.getDeviceName());
            completeSetup();
        }
    }

    private DataphoneSettings buildSettings() {
        // A true result marks the required field as unselected, and the null return makes
        // saveSettings stop before anything is stored.
        if (FormValidator.validateRequired(connectionTypeInput,
                getString(R.string.field_not_selected_error))) {
            return null;
        }
        // A blank screen gets a new system here, so saveCardPaySystem sees a null id and inserts
        // it.
        if (cardPaySystem == null) {
            cardPaySystem = new CardPaySystem();
        }
        cardPaySystem.setType(CardPaySystemType.DATAPHONE);
        DataphoneSettings dataphoneSettings = new DataphoneSettings();
        dataphoneSettings.setConnectionType(connectionTypeSelector.getSelected());
        // The device name is set only for AIDL types, so for other types it stays unset and
        // saveSettings does not use it.
        if (connectionTypeSelector.getSelected() == DataphoneConnectionType.AIDL ||
                connectionTypeSelector.getSelected() == DataphoneConnectionType.AIDL_VTB ||
                connectionTypeSelector.getSelected() == DataphoneConnectionType.AIDL_GPB ||
                connectionTypeSelector.getSelected() == DataphoneConnectionType.AIDL_ALPHA) {
            dataphoneSettings.setDeviceName(connectionTypeSelector.getSelected().getDescription());
        }

        // Credentials are kept only for plain AIDL and only when non-empty; an empty field leaves
        // that value unset in the JSON.
        if (connectionTypeSelector.getSelected() == DataphoneConnectionType.AIDL) {
            if (!CommonUtils.isEmpty3(bmsLoginInput.getEditText().getText().toString())) {
                dataphoneSettings.setBmsLogin(bmsLoginInput.getEditText().getText().toString());
            }
            if (!CommonUtils.isEmpty3(bmsPasswordInput.getEditText().getText().toString())) {
                dataphoneSettings.setBmsPassword(bmsPasswordInput.getEditText().getText().toString());
            }
        }
        // Writing the JSON into cardPaySystem is a side effect that saveCardPaySystem depends on;
        // it also happens for types that are never saved.
        cardPaySystem.setSettings(dataphoneSettings.toJson());
        return dataphoneSettings;
    }

    private void saveCardPaySystem() {
        CardPaySystemDao dao = new CardPaySystemDao();
        // An id present from restoring or an earlier save means update; otherwise the record is
        // inserted.
        if (cardPaySystem.getId() != null) {
            dao.update(cardPaySystem);
        } else {
            // The new id is the current time in milliseconds cast to int, which keeps only its low
            // 32 bits.
            cardPaySystem.setId((int) Calendar.getInstance().getTimeInMillis());
            dao.insert(cardPaySystem);
        }
    }

    private void sendCardProviderInfo(CardProviderDtoType cardProviderType,
                                      String externalDeviceId) {
        // The organization comes from the app's current trade object, so one must be selected
        // before saving.
        CardProviderInfoDto cardProviderInfo = new CardProviderInfoDto();
        cardProviderInfo.setType(cardProviderType);
        cardProviderInfo.setOrganizationId(App.getInstance().getCurrentTradeObject()
                .getOrganizationId());
        cardProviderInfo.setDeviceNumber(externalDeviceId);
        new AddCardProviderRequest(cardProviderInfo).executeSilently();
    }

    private void completeSetup() {
        // Notifying the DAO's URI lets observers of card pay systems reload the saved record.
        App.notifyUriChanged(new CardPaySystemDao().getNotifyUri());
        // Inside the setup wizard the presenter advances the flow; anywhere else the screen simply
        // goes back.
        if (getActivity() instanceof WizardActivity) {
            presenter.onSetupFinished();
        } else {
            navigateBack();
        }
    }

    private void setCardPaySystem(CardPaySystem cardPaySystem) {
        this.cardPaySystem = cardPaySystem;
    }

    private void postStatus(final String status) {
        // Connector callbacks can arrive off the main thread, so view updates are moved onto it.
        runOnMainThread(() -> appendStatus(status));
    }

    private void appendStatus(String status) {
        statusText.append("\n" + status);
        // Posting the scroll lets the new text lay out first, so the view scrolls to the true
        // bottom.
        statusScrollView.post(() -> scrollToBottom());
    }

    private void scrollToBottom() {
        statusScrollView.fullScroll(View.FOCUS_DOWN);
    }

    private void runOnMainThread(final Runnable runnable) {
        // With no activity, for example after detach, the status is dropped rather than posted.
        if (getActivity() != null) {
            getActivity().runOnUiThread(runnable);
        }
    }

    private boolean isPaymentCoreReady() {
        // Both conditions are needed: a connector can exist for a while before its binding reports
        // connected.
        return paymentCore != null && paymentCore.isConnected();
    }

    private void startSettingsUpdate() {
        // The result comes back as a sticky RestMapTask.Result event handled by onSettingsUpdated.
        new RestMapTask(true, paymentCore).executeAsync();
    }

    private void startBmsSettingsUpdate() {
        // The credentials are read at call time, so edits made while the connector was binding are
        // used.
        new LoginMapTask(true, paymentCore,
                bmsLoginInput.getEditText().getText().toString(),
                bmsPasswordInput.getEditText().getText().toString()).executeAsync();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSettingsUpdated(RestMapTask.Result result) {
        // The sticky event is removed first so it is not delivered again when the fragment
        // registers anew after its view is recreated.
        EventBus.getDefault().removeStickyEvent(result);
        final Map<?, ?> map = result.getSettings();
        // A null map is reported as an uninitialized payment core and leaves the progress bar
        // showing.
        if (map != null) {
            String resultCode = (String) map.get("result_code");
            String errorDescription = (String) map.get("error_description");
            // Only the exact code "000" counts as success; a missing code is reported as an error
            // showing "null".
            if (resultCode != null && resultCode.equals("000")) {
                progressBar.setVisibility(View.GONE);
                postStatus("Настройки обновлены");
            } else {
                progressBar.setVisibility(View.GONE);
                postStatus("Код ошибки: " + resultCode +
                        (errorDescription != null ? " " + errorDescription : ""));
            }
        } else {
            SnackbarUtils.showSnackbar(getActivity(), "Платежное ядро не инициализировано");
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onBmsSettingsUpdated(LoginMapTask.Result result) {
        // Removing the sticky result prevents a repeat status line after re-registration.
        EventBus.getDefault().removeStickyEvent(result);
        final Map<?, ?> map = result.getSettings();
        // With a null map nothing is shown and the progress bar stays visible.
        if (map != null) {
            String resultCode = (String) map.get("result_code");
            String errorDescription = (String) map.get("error_description");
            // Unlike the settings result, a missing result code here counts as success; for
            // example a map without "result_code" posts the updated message.
            if (resultCode == null || resultCode.equals("000")) {
                progressBar.setVisibility(View.GONE);
                postStatus("Настройки БМС обновлены");
            } else {
                progressBar.setVisibility(View.GONE);
                postStatus("Код ошибки: " + resultCode +
                        (errorDescription != null ? " " + errorDescription : ""));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding here rather than in onDestroyView lets one connector serve every view the
        // fragment creates.
        if (paymentCore != null) {
            paymentCore.unbind();
            paymentCore = null;
        }
    }
}
