/*
 * A fragment form edits the login, password, device, token and app name of one card pay system
 * type and keeps them as JSON settings on a CardPaySystem row. A new form with no saved state
 * first opens a PaymentConnectionDialog aimed at this fragment. When that dialog calls
 * onConnectionDone, fillFromSettings shows the settings block and preselects a device. The device
 * is not typed in but picked through an ItemPopupSelector over PMEngine.getDevices(). Saving
 * validates the fields, stores the row, posts an AddCardProviderRequest carrying the device, and
 * then either notifies the wizard presenter or pops the back stack.
 */
package com.melrinia.cashdesk.mobile.views.dialog_fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import com.melrinia.cashdesk.client.bean.CardProviderDtoType;
import com.melrinia.cashdesk.client.bean.CardProviderInfoDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.card_payment.CardPaymentBase;
import com.melrinia.cashdesk.mobile.common.ItemPopupSelector;
import com.melrinia.cashdesk.mobile.common.dialogs.ProgressDialogFragment;
import com.melrinia.cashdesk.mobile.db.dao.CardPaySystemDao;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.json.JsonUtils;
import com.melrinia.cashdesk.mobile.models.CardPaySystem;
import com.melrinia.cashdesk.mobile.models.CardPaySystemType;
import com.melrinia.cashdesk.mobile.models.PayMeSettings;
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

import org.greenrobot.eventbus.EventBus;

import ru.elsatra.PMCore.PMEngine;

public class PayMeSettingsFragment extends BaseFragment<PayMeSettingsFragment.Callback> implements PaymentConnectionDialog.ConnectionListener {

    /**
     * Argument key for the JSON form of the edited CardPaySystem, written by newInstance and read
     * by onCreate.
     */
    private static final String CARD_PAY_SYSTEM_KEY = "cardPaySystem";

    /**
     * Popup picker bound to deviceLayout. fillFromSettings selects devices through it, and
     * saveSettings reads the chosen text back from deviceLayout.
     */
    private ItemPopupSelector<String> deviceAdapter;
    private CardPaymentBase paymentEngine;
    private TextInputLayout loginLayout;
    private TextInputLayout passwordLayout;
    private TextInputLayout deviceLayout;
    private TextInputLayout tokenLayout;
    private TextInputLayout appNameLayout;
    private Button saveButton;
    private Toolbar toolbar;
    /**
     * The block of settings fields, made visible only by fillFromSettings.
     */
    private View settingsView;
    /**
     * Null for a new form until the first valid save creates one; after an insert it is replaced
     * by the DAO's default row.
     */
    private CardPaySystem cardPaySystem;

    public static PayMeSettingsFragment newInstance() {
        return new PayMeSettingsFragment();
    }

    public static PayMeSettingsFragment newInstance(CardPaySystem cardPaySystem) {
        PayMeSettingsFragment fragment = new PayMeSettingsFragment();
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
        inflater.inflate(R.layout.fragment_cps_payme_settings, (ViewGroup) view.findViewById(R.id.frame));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);

        settingsView = view.findViewById(R.id.payme_settings);
        loginLayout = (TextInputLayout) findView(R.id.payme_text_input_login);
        passwordLayout = (TextInputLayout) findView(R.id.payme_text_input_password);
        deviceLayout = (TextInputLayout) findView(R.id.payme_text_input_device);
        // Not focusable, so the keyboard never opens for it; its text comes only from the popup
        // selector.
        deviceLayout.getEditText().setFocusable(false);

        tokenLayout = (TextInputLayout) findView(R.id.payme_text_input_token);
        appNameLayout = (TextInputLayout) findView(R.id.payme_text_input_app_name);

        // Token and app name get no clear-on-type because saveSettings does not validate them.
        FormValidator.clearErrorOnType(loginLayout);
        FormValidator.clearErrorOnType(passwordLayout);
        FormValidator.clearErrorOnType(deviceLayout);

        saveButton = (Button) view.findViewById(R.id.button_save);
        addDisposable(ClickObservables.clicksThrottled(saveButton)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) {
                        saveSettings();
                    }
                }));

        toolbar.setTitle(getString(CardPaySystemType.PAY_ME.resId));

        // The selector must exist before the branch below, since fillFromSettings selects the
        // device through it.
        deviceAdapter = new ItemPopupSelector<>(PMEngine.getDevices(), deviceLayout);

        // A fresh form with no saved state asks for a connection first. A recreated form without a
        // system takes neither branch, and its fields come back from onViewStateRestored.
        if (cardPaySystem == null && savedInstanceState == null) {
            showDeviceDialog();
        } else if (cardPaySystem != null) {
            PayMeSettings settings = PayMeSettings.fromJson(cardPaySystem.getSettings());
            // The subtitle shows the stored device name trimmed, which needs getDevice() to be
            // non-null.
            toolbar.setSubtitle(settings.getDevice().trim());

            fillFromSettings();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // All five field texts are saved under fixed keys and restored in onViewStateRestored
        // after onViewCreated, so they replace what fillFromSettings wrote.
        outState.putString("paymeTextInputLogin", loginLayout.getEditText().getText().toString());
        outState.putString("paymeTextInputPassword", passwordLayout.getEditText().getText().toString());
        outState.putString("paymeTextInputDevice", deviceLayout.getEditText().getText().toString());
        outState.putString("paymeTextInputToken", tokenLayout.getEditText().getText().toString());
        outState.putString("paymeTextInputAppName", appNameLayout.getEditText().getText().toString());
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        if (savedInstanceState != null) {
            loginLayout.getEditText().setText(savedInstanceState.getString("paymeTextInputLogin"));
            passwordLayout.getEditText().setText(savedInstanceState.getString("paymeTextInputPassword"));
            deviceLayout.getEditText().setText(savedInstanceState.getString("paymeTextInputDevice"));
            tokenLayout.getEditText().setText(savedInstanceState.getString("paymeTextInputToken"));
            appNameLayout.getEditText().setText(savedInstanceState.getString("paymeTextInputAppName"));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (paymentEngine != null) {
            EventBus.getDefault().postSticky(ProgressDialogFragment.Holder.INSTANCE);
            paymentEngine.cancel();
        }
    }

    private void showDeviceDialog() {
        // The dialog is aimed at this fragment, which implements
        // PaymentConnectionDialog.ConnectionListener; onConnectionDone then refills the form.
        PaymentConnectionDialog dialog = PaymentConnectionDialog.newInstance();
        dialog.setTargetFragment(this, 0);
        dialog.show(getSupportFragmentManager(), PaymentConnectionDialog.class.getName());
    }

    /**
     * Shows the settings block and clears the validation errors of the three checked fields. For a
     * missing or differently typed system it only preselects a device; otherwise it loads every
     * stored value.
     */
    private void fillFromSettings() {
        settingsView.setVisibility(View.VISIBLE);

        loginLayout.setError(null);
        loginLayout.setErrorEnabled(false);
        passwordLayout.setError(null);
        passwordLayout.setErrorEnabled(false);
        deviceLayout.setError(null);
        deviceLayout.setErrorEnabled(false);

        if (cardPaySystem == null || cardPaySystem.getType() != CardPaySystemType.PAY_ME) {
            // Preselect a PayMe reader among the known devices.
            for (String device : PMEngine.getDevices()) {
                if (device == null)
                    continue;

                if (device.toLowerCase().contains("payme")) {
                    deviceAdapter.setSelected(device);
                }
            }
            // Returns before any text field is touched, so the fields keep their current content.
            return;
        }

        // Only a system of this same type gets here; its stored JSON fills four text fields and
        // the device selection.
        PayMeSettings settings = PayMeSettings.fromJson(cardPaySystem.getSettings());
        setFieldText(R.id.payme_text_input_login, settings.getLogin());
        setFieldText(R.id.payme_text_input_password, settings.getPassword());
        setFieldText(R.id.payme_text_input_token, settings.getToken());
        setFieldText(R.id.payme_text_input_app_name, settings.getAppName());

        deviceAdapter.setSelected(settings.getDevice());
    }

    /**
     * Returns false when any check fails. Each check still runs because |= always evaluates its
     * right side, so every failing field shows its error. The login is checked twice, first
     * against the prefix "7" and then for being empty.
     */
    private boolean saveSettings() {
        boolean hasError = false;

        // findView resolves to the same layout that loginLayout holds.
        hasError |= FormValidator.validatePrefix(
                (TextInputLayout) findView(R.id.payme_text_input_login), getString(R.string.pay_me_login_error), "7");

        hasError |= FormValidator.validateRequired(loginLayout, getString(R.string.field_empty_error));

        hasError |= FormValidator.validateRequired(passwordLayout, getString(R.string.field_empty_error));

        hasError |= FormValidator.validateRequired(deviceLayout, getString(R.string.field_empty_error));

        if (hasError)
            return false;

        // A new system is created only after every check passes, so a failed save leaves the field
        // null.
        if (cardPaySystem == null)
            cardPaySystem = new CardPaySystem();

        cardPaySystem.setType(CardPaySystemType.PAY_ME);

        PayMeSettings settings = new PayMeSettings();
        settings.setLogin(getFieldText(R.id.payme_text_input_login));
        settings.setAppName(getFieldText(R.id.payme_text_input_app_name));
        // The device is read straight from deviceLayout, whose text the popup selector sets.
        settings.setDevice(deviceLayout.getEditText().getText().toString());
        settings.setToken(getFieldText(R.id.payme_text_input_token));
        settings.setPassword(getFieldText(R.id.payme_text_input_password));

        cardPaySystem.setSettings(settings.toJson());
        // The row is stored before finishSetup reads the default system; the saved device string
        // is sent to the server as the device number.
        persistCardPaySystem();
        sendCardProviderInfo(CardProviderDtoType.PAY_ME, settings.getDevice());
        finishSetup();

        return true;
    }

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
     * keeping only the low 32 bits, and after the insert the field is replaced by
     * dao.findDefault().
     */
    private void persistCardPaySystem() {
        CardPaySystemDao dao = new CardPaySystemDao();
        if (cardPaySystem.getId() != null)
            dao.update(cardPaySystem);
        else {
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
        // The default row from the DAO becomes the app's current card pay system after every save.
        App.setCurrentCardPaySystem(new CardPaySystemDao().findDefault());

        // Inside the wizard, the presenter's onSettingsDone ends the step; anywhere else, a
        // snackbar and a back-stack pop close the form.
        if (getActivity() instanceof WizardActivity)
            presenter.onSettingsDone();
        else {
            SnackbarUtils.showSnackbar(getActivity(), getString(R.string.card_ps_settings_saved));
            getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Runs when the connection dialog finishes, and shows and fills the settings block.
     */
    @Override
    public void onConnectionDone() {
        fillFromSettings();
    }

    private void setCardPaySystem(CardPaySystem cardPaySystem) {
        this.cardPaySystem = cardPaySystem;
    }

    /**
     * Implemented by the host presenter; onSettingsDone is called after a save made inside
     * WizardActivity.
     */
    public interface Callback {

        void onSettingsDone();
    }
}
