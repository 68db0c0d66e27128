/*
 * A fragment form edits the login and password of one card pay system type and stores them as JSON
 * settings on a CardPaySystem row. The system being edited comes from newInstance. It is also
 * written as JSON into the arguments, so onCreate can restore it when the field is null, and
 * onViewCreated then fills the form from it. A save click runs saveSettings, which validates the
 * fields and writes the row through CardPaySystemDao. It then posts an AddCardProviderRequest and
 * hands control to finishSetup, which either calls the wizard presenter or shows a snackbar and
 * pops the back stack.
 */
package com.melrinia.cashdesk.mobile.views.dialog_fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import com.melrinia.cashdesk.client.bean.CardProviderDtoType;
import com.melrinia.cashdesk.client.bean.CardProviderInfoDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.db.dao.CardPaySystemDao;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.json.JsonUtils;
import com.melrinia.cashdesk.mobile.models.CardPaySystem;
import com.melrinia.cashdesk.mobile.models.CardPaySystemType;
import com.melrinia.cashdesk.mobile.models.MercuriusSettings;
import com.melrinia.cashdesk.mobile.rest.AddCardProviderRequest;
import com.melrinia.cashdesk.mobile.util.ClickObservables;
import com.melrinia.cashdesk.mobile.util.FormValidator;
import com.melrinia.cashdesk.mobile.util.SnackbarUtils;
import com.melrinia.cashdesk.mobile.views.WizardActivity;
import com.melrinia.cashdesk.mobile.views.fragments.BaseFragment;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.Calendar;

public class MercuriusSettingsFragment extends BaseFragment<MercuriusSettingsFragment.Callback> implements PaymentConnectionDialog.ConnectionListener {

    /**
     * Argument key for the JSON form of the edited CardPaySystem, written by newInstance and read
     * by onCreate.
     */
    private static final String CARD_PAY_SYSTEM_KEY = "cardPaySystem";

    private Button saveButton;
    private TextInputLayout mercuriusTextInputLogin;
    private TextInputLayout mercuriusTextInputPassword;
    private Toolbar toolbar;
    /**
     * Null for a new form until the first valid save creates one. It is set by newInstance or
     * restored from the arguments, and after an insert it is replaced by the DAO's default row.
     */
    private CardPaySystem cardPaySystem;

    /**
     * With no arguments, onCreate leaves the field null and the first save builds a new
     * CardPaySystem.
     */
    public static MercuriusSettingsFragment newInstance() {
        return new MercuriusSettingsFragment();
    }

    public static MercuriusSettingsFragment newInstance(CardPaySystem cardPaySystem) {
        MercuriusSettingsFragment fragment = new MercuriusSettingsFragment();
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
        // The field set by newInstance on this same instance takes priority; only a recreated
        // fragment, whose field is null, reads the system back from the JSON argument.
        if (cardPaySystem == null && getArguments() != null) {
            cardPaySystem = JsonUtils.fromJson(getArguments().getString(CARD_PAY_SYSTEM_KEY), CardPaySystem.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The shared menu layout provides the toolbar and the frame container; the settings layout
        // is attached inside that frame, so the returned view holds both.
        View view = inflater.inflate(R.layout.fragment_menu, container, false);
        inflater.inflate(R.layout.fragment_cps_mercurius_settings, (ViewGroup) view.findViewById(R.id.frame));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);

        mercuriusTextInputLogin = (TextInputLayout) findView(R.id.text_input_login);
        mercuriusTextInputPassword = (TextInputLayout) findView(R.id.text_input_password);

        FormValidator.clearErrorOnType(mercuriusTextInputLogin);
        FormValidator.clearErrorOnType(mercuriusTextInputPassword);

        saveButton = (Button) view.findViewById(R.id.button_save);
        // The subscription goes to addDisposable so BaseFragment can dispose of it; the boolean
        // result of saveSettings is ignored here.
        addDisposable(ClickObservables.clicksThrottled(saveButton)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) {
                        saveSettings();
                    }
                }));

        toolbar.setTitle(getString(CardPaySystemType.MERCURIUS.resId));

        // An edited system fills the fields; a new form starts empty.
        if (cardPaySystem != null) {
            fillFromSettings();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both field texts are saved under fixed keys and written back in onViewStateRestored,
        // which runs after onViewCreated. The restored values therefore replace what
        // fillFromSettings loaded from the stored system.
        outState.putString("textInputLogin", mercuriusTextInputLogin.getEditText().getText().toString());
        outState.putString("textInputPassword", mercuriusTextInputPassword.getEditText().getText().toString());
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        if (savedInstanceState != null) {
            mercuriusTextInputLogin.getEditText().setText(savedInstanceState.getString("textInputLogin"));
            mercuriusTextInputPassword.getEditText().setText(savedInstanceState.getString("textInputPassword"));
        }
    }

    /**
     * Clears any validation errors first so reloaded values show no stale message; with no system
     * it only clears them.
     */
    private void fillFromSettings() {
        mercuriusTextInputLogin.setError(null);
        mercuriusTextInputLogin.setErrorEnabled(false);
        mercuriusTextInputPassword.setError(null);
        mercuriusTextInputPassword.setErrorEnabled(false);

        if (cardPaySystem != null) {
            MercuriusSettings settings = MercuriusSettings.fromJson(cardPaySystem.getSettings());

            setFieldText(R.id.text_input_login, settings.getLogin());
            setFieldText(R.id.text_input_password, settings.getPassword());
        }
    }

    /**
     * Returns false and saves nothing when a field is empty or no installed app handles the link.
     * Both validators always run, because |= evaluates its right side, so every empty field shows
     * its error at once.
     */
    private boolean saveSettings() {
        boolean hasError = false;
        hasError |= FormValidator.validateRequired(mercuriusTextInputLogin, getString(R.string.field_empty_error));
        hasError |= FormValidator.validateRequired(mercuriusTextInputPassword, getString(R.string.field_empty_error));

        // An installed app must handle the banking link, otherwise payments cannot be made.
        if (new Intent(Intent.ACTION_VIEW, Uri.parse("incotex://cashbox.emoney")).resolveActivity(getActivity().getPackageManager()) == null) {
            // The field checks above have already run, so their errors show together with this
            // snackbar.
            SnackbarUtils.showPersistentSnackbar(getActivity(), getString(R.string.banking_app_not_found));
            hasError = true;
        }

        if (hasError)
            return false;

        // A new system is created only after validation passes, so a failed save leaves the field
        // null.
        if (cardPaySystem == null)
            cardPaySystem = new CardPaySystem();

        // The type is set on every save, including for an edited system.
        cardPaySystem.setType(CardPaySystemType.MERCURIUS);

        MercuriusSettings settings = new MercuriusSettings();
        settings.setLogin(getFieldText(R.id.text_input_login));
        settings.setPassword(getFieldText(R.id.text_input_password));

        cardPaySystem.setSettings(settings.toJson());
        // The row must be written before finishSetup reads the default system from the DAO; for
        // this type the server gets an empty device number.
        saveCardPaySystem();
        sendCardProviderInfo(CardProviderDtoType.MERCURIUS, "");
        finishSetup();

        return true;
    }

    /**
     * Looks the layout up by id each time and does nothing when it is absent; getFieldText returns
     * an empty string in that case.
     */
    private void setFieldText(int res, String text) {
        TextInputLayout layout = (TextInputLayout) findView(res);
        if (layout != null) layout.getEditText().setText(text);
    }

    private String getFieldText(int res) {
        TextInputLayout layout = (TextInputLayout) findView(res);
        return (layout != null) ? layout.getEditText().getText().toString() : "";
    }

    /**
     * An existing id means update. Otherwise the id comes from the millisecond clock cast to int,
     * which keeps only the low 32 bits, and after the insert the field is replaced by whatever
     * dao.findDefault() returns.
     */
    private void saveCardPaySystem() {
        CardPaySystemDao dao = new CardPaySystemDao();
        if (cardPaySystem.getId() != null) {
            dao.update(cardPaySystem);
        } else {
            cardPaySystem.setId((int) Calendar.getInstance().getTimeInMillis());
            dao.insert(cardPaySystem);
            cardPaySystem = dao.findDefault();
        }
    }

    /**
     * The organization id comes from App's current trade object; the request is sent with
     * executeSilently and its result is not checked here.
     */
    private void sendCardProviderInfo(CardProviderDtoType type, String deviceNumber) {
        CardProviderInfoDto cardProviderInfoDto = new CardProviderInfoDto();
        cardProviderInfoDto.setType(type);
        cardProviderInfoDto.setDeviceNumber(deviceNumber);
        cardProviderInfoDto.setOrganizationId(App.getInstance().getCurrentTradeObject().getOrganizationId());

        new AddCardProviderRequest(cardProviderInfoDto).executeSilently();
    }

    private void finishSetup() {
        // After every save the default system becomes the app's current one.
        App.setCurrentCardPaySystem(new CardPaySystemDao().findDefault());

        // Inside the wizard, the presenter callback ends the flow; anywhere else, the form closes
        // itself with a message by popping the back stack.
        if (getActivity() instanceof WizardActivity) {
            presenter.onWizardFinished();
        } else {
            SnackbarUtils.showSnackbar(getActivity(), getString(R.string.card_ps_settings_saved));
            getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Reloads the fields from cardPaySystem when a PaymentConnectionDialog reports that its
     * connection is done.
     */
    @Override
    public void onConnectionDone() {
        fillFromSettings();
    }

    /**
     * Called only by newInstance, before the fragment is attached.
     */
    private void setCardPaySystem(CardPaySystem cardPaySystem) {
        this.cardPaySystem = cardPaySystem;
    }

    /**
     * Implemented by the host presenter; onWizardFinished is called after a save made inside
     * WizardActivity.
     */
    public interface Callback {

        void onWizardFinished();
    }
}
