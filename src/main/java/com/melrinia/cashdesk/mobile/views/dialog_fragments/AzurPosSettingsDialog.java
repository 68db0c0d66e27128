/*
 * Edits or creates the Azur card pay-system record, made of a host and a port stored as a JSON
 * settings string. A record to edit comes in through createForPaySystem, which sets the field and
 * also writes the record into the arguments, so onCreate can restore it after the system rebuilds
 * the fragment. onViewCreated fills the form from that record. On save, buildSettings validates
 * and writes settings into the record, persistPaySystem stores it, registerProvider reports an
 * Azur provider, and finishSetup notifies observers and then either tells the wizard or pops the
 * back stack.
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
import com.melrinia.cashdesk.mobile.models.AzurPosSettings;
import com.melrinia.cashdesk.mobile.models.CardPaySystem;
import com.melrinia.cashdesk.mobile.models.CardPaySystemType;
import com.melrinia.cashdesk.mobile.rest.AddCardProviderRequest;
import com.melrinia.cashdesk.mobile.util.ClickObservables;
import com.melrinia.cashdesk.mobile.util.FormValidator;
import com.melrinia.cashdesk.mobile.views.WizardActivity;
import com.melrinia.cashdesk.mobile.views.fragments.BaseFragment;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.Calendar;

public class AzurPosSettingsDialog extends BaseFragment<AzurPosSettingsDialog.AzurSettingsListener> {

    /**
     * Argument key for the JSON copy of the edited CardPaySystem.
     */
    private static final String CARD_PAY_SYSTEM_KEY = "cardPaySystem";

    /**
     * Creates the dialog without arguments, so it starts with no record and saving creates a new
     * one.
     */
    public static AzurPosSettingsDialog newInstance() {
        AzurPosSettingsDialog dialog = new AzurPosSettingsDialog();
        return dialog;
    }

    private TextInputLayout hostLayout;
    private TextInputLayout portLayout;

    private CardPaySystem paySystem;
    private Button saveButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The settings form is inflated into the frame container of the shared menu layout.
        View content = inflater.inflate(R.layout.fragment_menu, container, false);

        inflater.inflate(R.layout.fragment_azur_pos_settings,
                (ViewGroup) content.findViewById(R.id.frame));

        return content;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindViews(view);
        bindSaveButton();
        fillForm();
    }

    @Override
    protected String getTitle() {
        return getString(CardPaySystemType.AZUR.resId);
    }

    private void bindViews(View view) {
        hostLayout = view.findViewById(R.id.text_input_host);
        portLayout = view.findViewById(R.id.text_input_port);
        saveButton = view.findViewById(R.id.button_save);
    }

    private void bindSaveButton() {
        addDisposable(ClickObservables.clicksThrottled(saveButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {
                onSaveClicked();
            }
        }));
    }

    private void fillForm() {
        // With no record, or with settings that parse to null, the fields keep their layout
        // contents.
        AzurPosSettings settings = null;
        if (paySystem != null) {
            settings = AzurPosSettings.fromJson(paySystem.getSettings());
        }
        if (settings != null) {
            hostLayout.getEditText().setText(settings.getHost());
            // The port is shown as its decimal text, so 8080 becomes "8080".
            portLayout.getEditText().setText(Integer.toString(settings.getPort()));
        }
    }

    private void onSaveClicked() {
        // A null result means validation or port parsing failed and an error is already shown on
        // the form, so nothing is stored or sent.
        AzurPosSettings settings = buildSettings();

        if (settings == null) {
            return;
        }

        // The record is stored first, then the provider request is sent, and only after both are
        // observers of the pay-system uri notified.
        persistPaySystem();
        registerProvider(CardProviderDtoType.AZUR, CardProviderDtoType.AZUR.name());

        finishSetup();
    }

    private AzurPosSettings buildSettings() {
        // Non-short-circuit "|" so that both fields show their errors
        if (FormValidator.validateRequired(hostLayout, getString(R.string.field_empty_error))
                | FormValidator.validateRequired(portLayout, getString(R.string.field_not_selected_error))) {
            return null;
        }

        // A record is created and typed here, before the port is parsed, so a later parse failure
        // leaves this field holding an unsaved record that the next save reuses.
        if (paySystem == null) {
            paySystem = new CardPaySystem();
        }
        paySystem.setType(CardPaySystemType.AZUR);

        AzurPosSettings settings = new AzurPosSettings();
        int port;
        try {
            // Text that is not a valid int, such as "80a" or a value above Integer.MAX_VALUE, gets
            // a port error instead of being stored.
            port = Integer.parseInt(portLayout.getEditText().getText().toString());
        } catch (NumberFormatException e) {
            portLayout.setError(getString(R.string.field_socket_port_error));
            return null;
        }
        settings.setPort(port);
        settings.setHost(hostLayout.getEditText().getText().toString());
        // The JSON settings replace any previous settings on the record. onSaveClicked uses the
        // returned object only as a success signal.
        paySystem.setSettings(settings.toJson());
        return settings;
    }

    private void persistPaySystem() {
        CardPaySystemDao cardPaySystemDao = new CardPaySystemDao();
        // A record with an id is updated. A new one gets an id from the current time in
        // milliseconds cast to int and is then inserted.
        if (paySystem.getId() != null) {
            cardPaySystemDao.update(paySystem);
        } else {
            paySystem.setId((int) Calendar.getInstance().getTimeInMillis());
            cardPaySystemDao.insert(paySystem);
        }
    }

    private void registerProvider(CardProviderDtoType providerType, String deviceNumber) {
        CardProviderInfoDto cardProvider = new CardProviderInfoDto();
        cardProvider.setType(providerType);
        cardProvider.setOrganizationId(App.getInstance().getCurrentTradeObject().getOrganizationId());
        cardProvider.setDeviceNumber(deviceNumber);
        // The provider type's name is used as the device number, so every Azur registration sends
        // the same value. The request runs through executeSilently, and its result is not checked
        // here.
        new AddCardProviderRequest(cardProvider).executeSilently();
    }

    private void finishSetup () {
        App.notifyUriChanged(new CardPaySystemDao().getNotifyUri());
        // Inside the wizard the presenter decides the next step; elsewhere the dialog simply
        // closes by popping the back stack.
        if (getActivity() instanceof WizardActivity) {
            presenter.onSettingsSaved();
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }

    private void setPaySystem(CardPaySystem paySystem) {
        this.paySystem = paySystem;
    }

    public static AzurPosSettingsDialog createForPaySystem(CardPaySystem cardPaySystem) {
        AzurPosSettingsDialog dialog = newInstance();
        dialog.setPaySystem(cardPaySystem);
        // The arguments keep the edited system for a fragment that the system recreates.
        Bundle args = new Bundle();
        args.putString(CARD_PAY_SYSTEM_KEY, JsonUtils.toJson(cardPaySystem));
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The field is already set when the instance came from createForPaySystem in this process.
        // The arguments are read only when the field is null, as after recreation, and they are
        // absent for an instance from newInstance.
        if (paySystem == null && getArguments() != null) {
            paySystem = JsonUtils.fromJson(getArguments().getString(CARD_PAY_SYSTEM_KEY), CardPaySystem.class);
        }
    }

    /**
     * Implemented by the presenter, which is called only when the host activity is a
     * WizardActivity.
     */
    public interface AzurSettingsListener {
        void onSettingsSaved();
    }
}
