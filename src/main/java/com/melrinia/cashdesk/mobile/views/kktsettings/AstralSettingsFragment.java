/*
 * Shows and edits the connection settings of an Astral cash register profile: host, port, login,
 * password and connection password. When given a register id, onCreate loads the stored record,
 * parses its profile JSON and then the settings JSON nested inside it. fillFields fills the inputs
 * from one of three sources: the restored instance state after recreation, those parsed settings,
 * or built-in defaults. On save, the inputs are validated, packed into new settings, serialized
 * back into a profile of type ASTRAL and passed to the inherited presenter.
 */
package com.melrinia.cashdesk.mobile.views.kktsettings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.melrinia.cashdesk.client.bean.KkmInfoDto;
import com.melrinia.cashdesk.mobile.db.dao.KkmInfoDao;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.kkt.bean.KktProfile;
import com.melrinia.cashdesk.mobile.kkt.bean.KktType;
import com.melrinia.cashdesk.mobile.kkt.bean.astral.AstralConnectionSettings;
import com.melrinia.cashdesk.mobile.util.ClickObservables;
import com.melrinia.cashdesk.mobile.util.FormValidator;
import com.melrinia.cashdesk.mobile.json.JsonUtils;
import com.melrinia.cashdesk.mobile.views.fragments.BaseFragment;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

public class AstralSettingsFragment extends BaseFragment<ObnolorConnectionView> {

    /**
     * newInstance writes this argument key and onCreate reads it, so both sides must use the same
     * key.
     */
    public static String KKM_ID_ARG = "EXTRA_KKM_ID";

    private Button saveButton;
    private TextInputLayout hostInput;
    private TextInputLayout portInput;
    private TextInputLayout connectionPasswordInput;
    private TextInputLayout loginInput;
    private TextInputLayout passwordInput;

    /**
     * Parsed from the stored record; stays null when the fragment was created without a register
     * id.
     */
    private KktProfile profile;
    /**
     * A null value makes fillFields use defaults. Each valid save replaces it with the newly
     * entered values.
     */
    private AstralConnectionSettings settings;

    public static AstralSettingsFragment newInstance(String kkmId) {
        AstralSettingsFragment fragment = new AstralSettingsFragment();
        // A null id adds no arguments, so onCreate returns early and the form starts from
        // defaults.
        if(kkmId != null) {
            Bundle args = new Bundle();
            args.putString(KKM_ID_ARG, kkmId);
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, profile and settings keep their null values.
        if(getArguments() == null) return;
        if(getArguments().containsKey(KKM_ID_ARG)) {
            KkmInfoDao kkmInfoDao = new KkmInfoDao();
            String kkmId = getArguments().getString(KKM_ID_ARG);
            KkmInfoDto kkmInfo = kkmInfoDao.findById(kkmId);
            // Parsing takes two steps: the record's profile string becomes a KktProfile, and that
            // profile's settings string becomes AstralConnectionSettings. The save handler
            // reverses both steps.
            profile = JsonUtils.fromJson(kkmInfo.getProfile(), KktProfile.class);
            settings = JsonUtils.fromJson(profile.getSettings(), AstralConnectionSettings.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The generic menu layout supplies the frame. The Astral form is inflated into that frame,
        // and passing the frame as root attaches the form to it.
        View view = inflater.inflate(R.layout.fragment_menu, container, false);
        inflater.inflate(R.layout.fragment_menu_content_kkt_connection_settings_astral, (ViewGroup) view.findViewById(R.id.frame));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // consumes clicks so they don't reach the views underneath
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Binding must come first, because setupSaveClick and fillFields read the input fields.
        bindViews(view);
        setupSaveClick();
        fillFields(savedInstanceState);
    }

    @Override
    protected String getTitle() {
        return getString(R.string.connection_settings_item);
    }

    @Override
    protected String getSubtitle() {
        return getString(R.string.connection_settings_item_info);
    }

    private void bindViews(View view) {
        hostInput = view.findViewById(R.id.text_input_host);
        portInput = view.findViewById(R.id.text_input_port);
        loginInput = view.findViewById(R.id.text_input_login);
        passwordInput = view.findViewById(R.id.text_input_password);
        connectionPasswordInput = view.findViewById(R.id.text_input_connection_password);
        saveButton = view.findViewById(R.id.button_save);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones fillFields reads back. The raw text is stored, so
        // unvalidated edits survive recreation, including a port that does not parse.
        outState.putString("text_host", hostInput.getEditText().getText().toString());
        outState.putString("text_login", loginInput.getEditText().getText().toString());
        outState.putString("text_port", portInput.getEditText().getText().toString());
        outState.putString("text_password", passwordInput.getEditText().getText().toString());
        outState.putString("text_connection_password", connectionPasswordInput.getEditText().getText().toString());
        super.onSaveInstanceState(outState);
    }

    private void setupSaveClick() {
        // Each input clears its error once the user types, so errors set by validateFields
        // disappear as fields are corrected.
        FormValidator.clearErrorOnType(loginInput);
        FormValidator.clearErrorOnType(passwordInput);
        FormValidator.clearErrorOnType(hostInput);
        FormValidator.clearErrorOnType(connectionPasswordInput);
        FormValidator.clearErrorOnType(portInput);
        // The subscription is handed to addDisposable. Nothing is saved unless validateFields
        // returns true.
        addDisposable(ClickObservables.clicksThrottled(saveButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object event) {
                if(validateFields()) {
                    // validateFields has checked that the port text parses as an int.
                    settings = new AstralConnectionSettings(
                            loginInput.getEditText().getText().toString(),
                            passwordInput.getEditText().getText().toString(),
                            hostInput.getEditText().getText().toString(),
                            Integer.parseInt(portInput.getEditText().getText().toString()),
                            connectionPasswordInput.getEditText().getText().toString());
                    // Serializing settings into the profile's settings string is the inverse of
                    // the parse in onCreate.
                    presenter.saveProfile(new KktProfile(KktType.ASTRAL, JsonUtils.toJson(settings)));
                }
            }
        }));
    }

    private void fillFields(Bundle savedInstanceState) {
        // An empty bundle is treated like a fresh start rather than as restored state, because
        // reading its keys would yield no saved text.
        if(savedInstanceState == null || savedInstanceState.isEmpty()) {
            if(settings != null) {
                loginInput.getEditText().setText(settings.getLogin());
                passwordInput.getEditText().setText(settings.getPassword());
                hostInput.getEditText().setText(settings.getHost());
                // The port is held as an int and shown as its decimal text, so 49152 becomes
                // "49152".
                portInput.getEditText().setText(String.valueOf(settings.getPort()));
                connectionPasswordInput.getEditText().setText(settings.getConnectionPassword());
            } else {
                // defaults for a device without saved settings
                portInput.getEditText().setText(String.valueOf(49152));
                // The host gets no default and stays empty; every other field gets a fixed value.
                connectionPasswordInput.getEditText().setText("ast-01");
                loginInput.getEditText().setText("admin");
                passwordInput.getEditText().setText("12");
            }
        } else {
            // The restored texts override both the stored settings and the defaults.
            hostInput.getEditText().setText(savedInstanceState.getString("text_host"));
            loginInput.getEditText().setText(savedInstanceState.getString("text_login"));
            portInput.getEditText().setText(savedInstanceState.getString("text_port"));
            passwordInput.getEditText().setText(savedInstanceState.getString("text_password"));
            connectionPasswordInput.getEditText().setText(savedInstanceState.getString("text_connection_password"));
        }
    }

    // non-short-circuit "|" so that every field gets its error shown
    private boolean validateFields() {
        // All five required checks always run. The range check comes after ||, so it runs only
        // when every required check returned false. The method returns true only when all six
        // checks return false. For example, if the host check returns true, the range check is
        // skipped and the result is false.
        return !( FormValidator.validateRequired(loginInput, getString(R.string.field_empty_error))
                | FormValidator.validateRequired(passwordInput, getString(R.string.field_empty_error))
                | FormValidator.validateRequired(hostInput, getString(R.string.field_empty_error))
                | FormValidator.validateRequired(connectionPasswordInput, getString(R.string.field_empty_error))
                | FormValidator.validateRequired(portInput, getString(R.string.field_empty_error))
                || FormValidator.validateRange(portInput, getString(R.string.field_socket_port_error), Integer.MIN_VALUE, Integer.MAX_VALUE));
    }
}
