/*
 * Lets the user pick an Ingenico terminal reached through the Arcus2 service, save it as a card
 * pay system, or run cashier and admin operations on it. The fragment binds the service on attach
 * and unbinds it on detach. While the fragment is started, a timer polls the bound service for
 * terminals and posts them to the UI thread, where showTerminals fills the picker and, only once,
 * preselects the stored terminal. The buttons stay hidden until a terminal is chosen; saving
 * stores its name and address as JSON settings, reports the provider and closes the screen.
 * TextResult events can lead to a yes/no prompt that passes their lines to SetKktIdsTask.
 */
package com.melrinia.cashdesk.mobile.views.dialog_fragments;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.melrinia.cashdesk.client.bean.CardProviderDtoType;
import com.melrinia.cashdesk.client.bean.CardProviderInfoDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.card_payment.ingenico.IngenicoConnectionType;
import com.melrinia.cashdesk.mobile.common.ItemPopupSelector;
import com.melrinia.cashdesk.mobile.common.converters.TerminalConverter;
import com.melrinia.cashdesk.mobile.db.dao.CardPaySystemDao;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.json.JsonUtils;
import com.melrinia.cashdesk.mobile.models.CardPaySystem;
import com.melrinia.cashdesk.mobile.models.CardPaySystemType;
import com.melrinia.cashdesk.mobile.models.IngenicoSettings;
import com.melrinia.cashdesk.mobile.rest.AddCardProviderRequest;
import com.melrinia.cashdesk.mobile.util.ClickObservables;
import com.melrinia.cashdesk.mobile.util.CommonUtils;
import com.melrinia.cashdesk.mobile.util.DialogUtils;
import com.melrinia.cashdesk.mobile.util.FormValidator;
import com.melrinia.cashdesk.mobile.util.Logger2;
import com.melrinia.cashdesk.mobile.util.SnackbarUtils;
import com.melrinia.cashdesk.mobile.views.WizardActivity;
import com.melrinia.cashdesk.mobile.views.fragments.BaseFragment;
import com.melrinia.cashdesk.mobile.views.tasks.SetKktIdsTask;
import com.melrinia.cashdesk.mobile.views.tasks.ingenico.IngenicoDataTask;
import com.melrinia.cashdesk.mobile.views.tasks.ingenico.IngenicoStatusTask;
import com.melrinia.cashdesk.mobile.views.tasks.ingenico.TextResult;
import com.google.android.material.textfield.TextInputLayout;
import com.ru.ingenico.android.arcus2.Arcus2ServiceExtended;
import com.ru.ingenico.android.arcus2.Configuration;
import com.ru.ingenico.android.arcus2.Terminal;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IngenicoSettingsFragment
        extends BaseFragment<IngenicoSettingsFragment.IngenicoSettingsListener>
        implements ServiceConnection {

    /**
     * Argument key for the edited pay system as JSON, written by createFor and read in onCreate.
     */
    private static final String CARD_PAY_SYSTEM_KEY = "cardPaySystem";

    private TextInputLayout terminalLayout;
    private Button saveButton;
    private Button cashierButton;
    private Button adminButton;
    private ItemPopupSelector<Terminal> terminalSelector;
    /**
     * Set when the service connects and cleared on disconnect or detach. The timer thread reads
     * it, so it may be null at any poll.
     */
    private Arcus2ServiceExtended arcusService;
    private CardPaySystem cardPaySystem;
    private View loadingView;
    private View inputView;
    private Timer refreshTimer;
    /**
     * Becomes true once the stored terminal has been selected, so later polls do not override the
     * user's choice.
     */
    private boolean storedTerminalShown;

    public static IngenicoSettingsFragment createFor(CardPaySystem cardPaySystem) {
        IngenicoSettingsFragment fragment = new IngenicoSettingsFragment();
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
        // After the system recreates the fragment, only the JSON argument remains, so the edited
        // system is parsed back from it.
        if (cardPaySystem == null && getArguments() != null) {
            cardPaySystem = JsonUtils.fromJson(getArguments().getString(CARD_PAY_SYSTEM_KEY), CardPaySystem.class);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The Arcus2 configuration goes to the service as a Parcelable extra. Both Arcus2 timeouts
        // are 60 seconds, and USB permission is requested on attach.
        Intent intent = new Intent(getActivity(), Arcus2ServiceExtended.class);
        final Configuration arcusConfiguration = new Configuration.Builder()
                .arcus2SoftwareEdition("NewWay")
                .arcus2SoftwareFamily(0)
                .arcus2DialogTimeout(60, TimeUnit.SECONDS)
                .arcus2Timeout(60, TimeUnit.SECONDS)
                .requestUsbPermissionOnAttach(true)
                .build();
        intent.putExtra("configuration", (Parcelable) arcusConfiguration);
        // A binding error is only logged. arcusService then stays null, the timer never calls
        // showTerminals, and the loading view set in onViewCreated stays shown.
        try {
            getActivity().bindService(intent, this, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            Logger2.logError(e);
        }
    }

    @Override
    public void onDetach() {
        // unbindService throws when the service is not bound, for example after a failed bind, and
        // that error is only logged.
        try {
            getActivity().unbindService(this);
        } catch (Exception e) {
            Logger2.logError(e);
        }
        // Cleared so that a timer tick still running afterwards finds no service.
        arcusService = null;
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new timer is made on each start, because onStop cancels the previous one and a
        // cancelled Timer cannot accept new tasks.
        refreshTimer = new Timer();
        // Poll the Arcus service for available terminals every 5 seconds
        refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The fields are copied once into locals, so the checks and the call see the same
                // values even if the main thread clears them meanwhile. isAdded skips polls once
                // the fragment has left its activity.
                final Arcus2ServiceExtended service = arcusService;
                final Activity activity = getActivity();
                if (service != null && activity != null && isAdded()) {
                    Set<Terminal> terminals = service.getAvailableTerminals();
                    // The service is queried on the timer thread; only the view update runs on the
                    // UI thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showTerminals(terminals);
                        }
                    });
                }
            }
        }, TimeUnit.SECONDS.toMillis(5), TimeUnit.SECONDS.toMillis(5));
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the polling while the fragment is stopped; the next onStart creates a fresh timer.
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // Debug mode of the service follows the isDebug resource flag.
        arcusService = ((Arcus2ServiceExtended.Arcus2ExtendedBinder) iBinder).getService();
        arcusService.setDebugEnabled(getResources().getBoolean(R.bool.isDebug));
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        arcusService = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_menu, container, false);
        inflater.inflate(R.layout.fragment_ingenico_arcus_settings, (ViewGroup) v.findViewById(R.id.frame));
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        setupButtons();
        // The picker starts empty, and showTerminals fills it.
        terminalSelector = new ItemPopupSelector<Terminal>(new ArrayList<Terminal>(), terminalLayout, new TerminalConverter());
        terminalSelector.setOnItemSelectedListener(new ItemPopupSelector.ItemSelectedListener<Terminal>() {
            @Override
            public void onItemSelected(Terminal selectedItem) {
                // Choosing a terminal reveals the save, cashier and admin buttons.
                setButtonsVisible(true);
            }
        });
        setButtonsVisible(false);
        inputView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    protected boolean isNavigationEnabled() {
        return true;
    }

    @Override
    protected String getTitle() {
        return getString(CardPaySystemType.INGENICO.resId);
    }

    /**
     * A null or empty set brings back the loading view. Otherwise the picker items are replaced by
     * the new set, in the set's iteration order.
     */
    private void showTerminals(Set<Terminal> terminals) {
        if (terminals == null || terminals.isEmpty()) {
            loadingView.setVisibility(View.VISIBLE);
            inputView.setVisibility(View.GONE);
        } else {
            List<Terminal> terminalList = new ArrayList<>(terminals);
            terminalSelector.setItems(terminalList);
            loadingView.setVisibility(View.GONE);
            inputView.setVisibility(View.VISIBLE);

            // The stored terminal must match on both name and address, compared with
            // CommonUtils.isEqualSafe. Only the first poll that finds a match selects it.
            if (cardPaySystem != null && !storedTerminalShown) {
                IngenicoSettings settings = JsonUtils.fromJson(cardPaySystem.getSettings(), IngenicoSettings.class);
                for (Terminal terminal : terminalList) {
                    if (CommonUtils.isEqualSafe(settings.getTerminalName(), terminal.getName()) &&
                            CommonUtils.isEqualSafe(settings.getTerminalAddress(), terminal.getAddress())) {
                        terminalSelector.setSelected(terminal);
                        setButtonsVisible(true);
                        storedTerminalShown = true;
                        break;
                    }
                }
            }
        }
    }

    private void setButtonsVisible(boolean visible) {
        final int visibility = visible ? View.VISIBLE : View.GONE;
        adminButton.setVisibility(visibility);
        cashierButton.setVisibility(visibility);
        saveButton.setVisibility(visibility);
    }

    private void bindViews(View view) {
        terminalLayout = (TextInputLayout) view.findViewById(R.id.text_input_device);
        saveButton = (Button) view.findViewById(R.id.button_save);
        cashierButton = (Button) view.findViewById(R.id.button_menu_cashier);
        adminButton = (Button) view.findViewById(R.id.button_menu_admin);
        loadingView = view.findViewById(R.id.relative_loading);
        inputView = view.findViewById(R.id.linear_input);
        FormValidator.clearErrorOnType(terminalLayout);
    }

    private void setupButtons() {
        addDisposable(ClickObservables.clicksThrottled(saveButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {
                saveSettings();
            }
        }));

        addDisposable(ClickObservables.clicksThrottled(cashierButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {
                // Cashier and admin operations run on a temporary pay system built from the
                // current selection rather than on the stored one, so they work before saving.
                if(isTerminalSelected()) {
                    new IngenicoDataTask(getActivity(), buildPaySystem()).executeAsync();
                }
            }
        }));

        addDisposable(ClickObservables.clicksThrottled(adminButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {
                if(isTerminalSelected()) {
                    new IngenicoStatusTask(getActivity(), buildPaySystem()).executeAsync();
                }
            }
        }));
    }

    /**
     * buildSettings returns null when no terminal is picked and has then already marked the field
     * with an error, so nothing is saved.
     */
    private void saveSettings() {
        IngenicoSettings settings = buildSettings();
        if (settings == null)
            return;

        // A new system is created as non-default. An edited one keeps its id, default flag and
        // type and receives only the new settings.
        if (cardPaySystem == null) {
            cardPaySystem = new CardPaySystem();
            cardPaySystem.setDefault(false);
            cardPaySystem.setType(CardPaySystemType.INGENICO);
        }
        cardPaySystem.setSettings(JsonUtils.toJson(settings));
        persistPaySystem();
        // The terminal name is reported as the device number. getSelected is non-null here because
        // buildSettings succeeded.
        reportProviderInfo(CardProviderDtoType.INGENICO, terminalSelector.getSelected().getName());
        finishSettings();
    }

    private CardPaySystem buildPaySystem() {
        CardPaySystem cardPaySystem = new CardPaySystem();
        cardPaySystem.setDefault(false);
        cardPaySystem.setType(CardPaySystemType.INGENICO);
        cardPaySystem.setSettings(JsonUtils.toJson(buildSettings()));
        return cardPaySystem;
    }

    private boolean isTerminalSelected()
    {
        // validateRequired returns true when the field is empty and shows the not-selected error
        // on it.
        boolean isError = FormValidator.validateRequired(terminalLayout, getString(R.string.field_not_selected_error));
        return !isError;
    }

    /**
     * Returns null when no terminal is selected. Otherwise returns ARCUS settings holding the
     * selected terminal's name and address, the pair that showTerminals later matches.
     */
    private IngenicoSettings buildSettings() {
        if(!isTerminalSelected())
            return null;

        IngenicoSettings settings = new IngenicoSettings();
        settings.setConnectionType(IngenicoConnectionType.ARCUS);
        settings.setTerminalName(terminalSelector.getSelected().getName());
        settings.setTerminalAddress(terminalSelector.getSelected().getAddress());
        return settings;
    }

    /**
     * A system with an id is updated. A new system gets an id from the current time in
     * milliseconds narrowed to int before it is inserted, and the field keeps the inserted object.
     */
    private void persistPaySystem() {
        final CardPaySystemDao dao = new CardPaySystemDao();
        if (cardPaySystem.getId() != null) {
            dao.update(cardPaySystem);
        } else {
            cardPaySystem.setId((int) Calendar.getInstance().getTimeInMillis());
            dao.insert(cardPaySystem);
        }
    }

    private void reportProviderInfo(CardProviderDtoType type, String deviceNumber) {
        CardProviderInfoDto dto = new CardProviderInfoDto();
        dto.setType(type);
        dto.setDeviceNumber(deviceNumber);
        dto.setOrganizationId(App.getInstance().getCurrentTradeObject().getOrganizationId());
        new AddCardProviderRequest(dto).executeSilently();
    }

    /**
     * The default system is reloaded into App first. Inside the setup wizard the listener finishes
     * the step; elsewhere a snackbar confirms the save and two back-stack entries are popped.
     */
    private void finishSettings() {
        App.setCurrentCardPaySystem(new CardPaySystemDao().findDefault());
        if (getActivity() instanceof WizardActivity) {
            presenter.finish();
        } else {
            SnackbarUtils.showSnackbar(getActivity(), getString(R.string.card_ps_settings_saved));
            getSupportFragmentManager().popBackStack();
            getSupportFragmentManager().popBackStack();
        }
    }

    private void setCardPaySystem(CardPaySystem cardPaySystem) {
        this.cardPaySystem = cardPaySystem;
    }

    /**
     * Because the subscription is sticky, it also receives a result posted earlier, on the main
     * thread. Removing the sticky event lets each result be handled only once. When the result has
     * text, a yes/no prompt appears, and a yes passes its lines, split on newline, to
     * SetKktIdsTask.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onReceiptIngenicoResult(final TextResult result) {
        EventBus.getDefault().removeStickyEvent(result);
        if (CommonUtils.isPresent((Object) result.getText())) {
            DialogUtils.showYesNo(getContext(), getString(R.string.ingenico_print_receipt), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    new SetKktIdsTask(Arrays.asList(result.getText().split("\n"))).executeAsync();
                }
            });
        }
    }

    /**
     * Implemented by the fragment's presenter; finish ends the step after a save inside the setup
     * wizard.
     */
    public interface IngenicoSettingsListener {
        void finish();
    }

}
