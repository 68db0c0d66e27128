/*
 * A fragment form edits a merchant id and a secret key for one card pay system type and stores
 * them as JSON settings on a CardPaySystem row that also carries the organization id. The edited
 * system comes from newInstance or, after recreation, from the JSON argument read in onCreate, and
 * onViewCreated loads its two values into the fields. A save click validates the fields and builds
 * the settings, writes the row, and reports the provider to the server with the merchant id as
 * device number. It then shows a message and pops the back stack. The title comes from getTitle,
 * and back navigation goes to the presenter's onWizardFinished.
 */
package com.melrinia.cashdesk.mobile.views.dialog_fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.melrinia.cashdesk.client.bean.CardProviderDtoType;
import com.melrinia.cashdesk.client.bean.CardProviderInfoDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.db.dao.CardPaySystemDao;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.json.JsonUtils;
import com.melrinia.cashdesk.mobile.models.CardPaySystem;
import com.melrinia.cashdesk.mobile.models.CardPaySystemType;
import com.melrinia.cashdesk.mobile.models.RaiffeisenSettings;
import com.melrinia.cashdesk.mobile.rest.AddCardProviderRequest;
import com.melrinia.cashdesk.mobile.util.ClickObservables;
import com.melrinia.cashdesk.mobile.util.FormValidator;
import com.melrinia.cashdesk.mobile.util.SnackbarUtils;
import com.melrinia.cashdesk.mobile.views.fragments.BaseFragment;
import com.melrinia.cashdesk.mobile.views.fragments.DrawableClickListener;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Calendar;

public class RaiffeisenSettingsFragment extends BaseFragment<RaiffeisenSettingsFragment.Callback> {

    /**
     * Argument key for the JSON form of the edited CardPaySystem, written by newInstance and read
     * by onCreate.
     */
    private static final String CARD_PAY_SYSTEM_KEY = "cardPaySystem";

    /**
     * Null for a new form until validateAndBuildSettings creates one.
     */
    private CardPaySystem cardPaySystem;
    private TextInputLayout legalAccountLayout;
    private TextInputLayout accessCodeLayout;
    private Button saveButton;

    public static RaiffeisenSettingsFragment newInstance() {
        return new RaiffeisenSettingsFragment();
    }

    public static RaiffeisenSettingsFragment newInstance(CardPaySystem cardPaySystem) {
        RaiffeisenSettingsFragment fragment = new RaiffeisenSettingsFragment();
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
        // The field set by newInstance takes priority; only a recreated fragment reads the system
        // back from the JSON argument.
        if (cardPaySystem == null && getArguments() != null) {
            cardPaySystem = JsonUtils.fromJson(getArguments().getString(CARD_PAY_SYSTEM_KEY), CardPaySystem.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu, container, false);
        inflater.inflate(R.layout.fragment_raiffeisen_settings, (ViewGroup) view.findViewById(R.id.frame));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // bindViews must run first, because setupListeners attaches to the saveButton and
        // accessCodeLayout fields that it sets.
        bindViews(view);
        setupListeners();

        if (cardPaySystem != null) {
            RaiffeisenSettings raiffeisenSettings = RaiffeisenSettings.fromJson(cardPaySystem.getSettings());
            // If fromJson gives null, both fields stay empty.
            if (raiffeisenSettings != null) {
                legalAccountLayout.getEditText().setText(raiffeisenSettings.getMerchantId());
                accessCodeLayout.getEditText().setText(raiffeisenSettings.getSecretKey());
            }
        }
    }

    /**
     * Returns the name string of this pay system type as the form's title.
     */
    @Override
    protected String getTitle() {
        return getString(CardPaySystemType.RAIFFEISEN.resId);
    }

    /**
     * Looks views up in the given root rather than through findView, and makes each field drop its
     * error when typed into.
     */
    private void bindViews(View view) {
        saveButton = (Button) view.findViewById(R.id.button_save);
        legalAccountLayout = (TextInputLayout) view.findViewById(R.id.text_input_legal_account);
        accessCodeLayout = (TextInputLayout) view.findViewById(R.id.text_input_access_code);

        FormValidator.clearErrorOnType(legalAccountLayout);
        FormValidator.clearErrorOnType(accessCodeLayout);
    }

    private void setupListeners() {
        // The subscription goes to addDisposable so BaseFragment can dispose of it.
        addDisposable(ClickObservables.clicksThrottled(saveButton)
                .subscribe(click -> onSaveClicked(click)));

        // A touch that DrawableClickListener reports as a drawable click re-runs bindViews on the
        // current root view and returns true to mark the touch handled; the listeners themselves
        // are not set up again.
        accessCodeLayout.getEditText().setOnTouchListener(new DrawableClickListener(accessCodeLayout.getEditText()) {
            @Override
            public boolean onDrawableClicked() {
                bindViews(getView());
                return true;
            }
        });
    }

    private void onSaveClicked(Object click) {
        saveSettings();
    }

    /**
     * Back navigation calls the presenter's onWizardFinished.
     */
    @Override
    protected void navigateBack() {
        presenter.onWizardFinished();
    }

    /**
     * Writes the given string into the access code field; accessCodeLayout is set only in
     * bindViews, so the view must already be created.
     */
    public void setDeviceNumber(String deviceNumber) {
        accessCodeLayout.getEditText().setText(deviceNumber);
    }

    /**
     * A null result means a field failed validation, and nothing is stored or sent.
     */
    private void saveSettings() {
        RaiffeisenSettings settings = validateAndBuildSettings();

        if (settings == null) {
            return;
        }

        persistCardPaySystem();
        sendCardProviderInfo(CardProviderDtoType.RAIFFEISEN, settings.getMerchantId());
        finishSetup();
    }

    /**
     * Returns null when either field is empty, after both validators have run so that each empty
     * field shows its error. Otherwise it creates cardPaySystem if needed, sets its type, settings
     * JSON and organization id, and returns the built settings.
     */
    private RaiffeisenSettings validateAndBuildSettings() {
        String fieldEmptyError = getString(R.string.field_empty_error);

        boolean hasError = FormValidator.validateRequired(legalAccountLayout, fieldEmptyError);

        hasError |= FormValidator.validateRequired(accessCodeLayout, getString(R.string.field_empty_error));

        if (hasError) {
            return null;
        }

        if (cardPaySystem == null) {
            cardPaySystem = new CardPaySystem();
        }

        cardPaySystem.setType(CardPaySystemType.RAIFFEISEN);

        RaiffeisenSettings settings = new RaiffeisenSettings();
        settings.setMerchantId(legalAccountLayout.getEditText().getText().toString());
        settings.setSecretKey(accessCodeLayout.getEditText().getText().toString());

        cardPaySystem.setSettings(settings.toJson());
        cardPaySystem.setOrganizationId(App.getInstance().getCurrentTradeObject().getOrganizationId());

        return settings;
    }

    /**
     * An existing id means update. Otherwise the id comes from the millisecond clock cast to int,
     * keeping only the low 32 bits, and the row is inserted; the field keeps the object that was
     * just inserted.
     */
    private void persistCardPaySystem() {
        CardPaySystemDao dao = new CardPaySystemDao();
        if (cardPaySystem.getId() != null) {
            dao.update(cardPaySystem);
        } else {
            cardPaySystem.setId((int) Calendar.getInstance().getTimeInMillis());
            dao.insert(cardPaySystem);
        }
    }

    /**
     * The organization id comes from App's current trade object; the request is sent with
     * executeSilently and its result is not checked here.
     */
    private void sendCardProviderInfo(CardProviderDtoType cardProviderDtoType, String deviceNumber) {
        CardProviderInfoDto cardProviderInfoDto = new CardProviderInfoDto();
        cardProviderInfoDto.setType(cardProviderDtoType);
        cardProviderInfoDto.setOrganizationId(App.getInstance().getCurrentTradeObject().getOrganizationId());
        cardProviderInfoDto.setDeviceNumber(deviceNumber);

        new AddCardProviderRequest(cardProviderInfoDto).executeSilently();
    }

    private void finishSetup() {
        // The default row from the DAO becomes the app's current card pay system after every save.
        App.setCurrentCardPaySystem(new CardPaySystemDao().findDefault());

        // A save always ends with the saved message. presenter.onWizardFinished is called only on
        // back navigation.
        SnackbarUtils.showSnackbar(getActivity(), getString(R.string.card_ps_settings_saved));
        getSupportFragmentManager().popBackStack();
    }

    private void setCardPaySystem(CardPaySystem cardPaySystem) {
        this.cardPaySystem = cardPaySystem;
    }

    /**
     * Implemented by the host presenter; onWizardFinished is reached only through navigateBack.
     */
    public interface Callback {

        void onWizardFinished();
    }
}
