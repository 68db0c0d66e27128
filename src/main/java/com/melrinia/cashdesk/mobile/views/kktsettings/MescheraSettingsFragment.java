/*
 * Edits and saves the connection settings of a Meschera-type register: host, port, login,
 * password, client id and a print switch. onCreate reads the stored record named by the id
 * argument and unpacks its profile JSON into settings. onViewCreated binds the views, copies any
 * loaded settings into the fields and then attaches the save handler. On save the fields are
 * validated, a new settings object is built from their text, serialised into a KktProfile and
 * passed to the presenter; exceptions during this are only logged.
 */
package com.melrinia.cashdesk.mobile.views.kktsettings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Switch;

import com.melrinia.cashdesk.client.bean.KkmInfoDto;
import com.melrinia.cashdesk.mobile.db.dao.KkmInfoDao;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.kkt.bean.KktProfile;
import com.melrinia.cashdesk.mobile.kkt.bean.KktType;
import com.melrinia.cashdesk.mobile.kkt.bean.meschera.MescheraConnectionSettings;
import com.melrinia.cashdesk.mobile.util.ClickObservables;
import com.melrinia.cashdesk.mobile.util.FormValidator;
import com.melrinia.cashdesk.mobile.util.Logger2;
import com.melrinia.cashdesk.mobile.json.JsonUtils;
import com.melrinia.cashdesk.mobile.views.KktListActivity;
import com.melrinia.cashdesk.mobile.views.fragments.BaseFragment;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

public class MescheraSettingsFragment extends BaseFragment<ObnolorConnectionView> {

    /**
     * Argument key under which newInstance stores the register id that onCreate reads.
     */
    public static String KKM_ID_EXTRA = "EXTRA_KKM_ID";

    private TextInputLayout hostInput;
    private TextInputLayout portInput;
    private TextInputLayout loginInput;
    private TextInputLayout passwordInput;
    private TextInputLayout clientIdInput;

    private Button saveButton;
    private Switch printSwitch;

    private MescheraConnectionSettings settings;

    public MescheraSettingsFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment  MescheraSettingsFragment.
     */
    public static MescheraSettingsFragment newInstance(String kkmId) {
        MescheraSettingsFragment fragment = new MescheraSettingsFragment();
        // With a null id no arguments are set, so settings stays null and fillFields leaves every
        // input empty.
        if (kkmId != null) {
            Bundle args = new Bundle();
            args.putString(KKM_ID_EXTRA, kkmId);
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The profile is JSON whose settings field is itself a JSON string, parsed a second time
        // into MescheraConnectionSettings.
        if (getArguments() != null && getArguments().containsKey(KKM_ID_EXTRA)) {
            String kktId = getArguments().getString(KKM_ID_EXTRA);
            KkmInfoDao kkmInfoDao = new KkmInfoDao();
            KkmInfoDto kkmInfo = kkmInfoDao.findById(kktId);
            KktProfile kktProfile = JsonUtils.fromJson(kkmInfo.getProfile(), KktProfile.class);
            settings = JsonUtils.fromJson(kktProfile.getSettings(), MescheraConnectionSettings.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View contentView = inflater.inflate(R.layout.fragment_menu, container, false);
        ViewGroup frameLayout = contentView.findViewById(R.id.frame);
        // The Meschera form is inflated into the frame container of the shared menu shell.
        inflater.inflate(R.layout.fragment_menu_content_kkt_connection_settings_meschera, frameLayout);

        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        addDisposable(ClickObservables.clicksThrottled(view).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {
            }
        }));

        bindViews(view);
        // Fields are filled before the save handler is attached, so the first save sees the stored
        // values.
        fillFields();
        setupSaveListener();
    }

    @Override
    protected String getTitle() {
        return getString(R.string.connection_settings_item);
    }

    @Override
    protected String getSubtitle() {
        return getString(R.string.connection_settings_item_info);
    }

    @Override
    public int getIconRes() {
        if(getActivity() instanceof KktListActivity) {
            return R.drawable.ic_close_white_24dp;
        }
        else {
            return super.getIconRes();
        }
    }

    private void bindViews(View contentView) {
        hostInput = contentView.findViewById(R.id.text_input_host);
        portInput = contentView.findViewById(R.id.text_input_port);
        loginInput = contentView.findViewById(R.id.text_input_login);
        passwordInput = contentView.findViewById(R.id.text_input_password);

        clientIdInput = contentView.findViewById(R.id.text_input_client_id);

        printSwitch = contentView.findViewById(R.id.set_print);
        saveButton = contentView.findViewById(R.id.button_save);
    }

    private void setupSaveListener() {
        addDisposable(ClickObservables.clicksThrottled(saveButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {
                if (validateFields()) {
                    try {
                        // The loaded settings are replaced by a new object built only from the
                        // form, so no stored value that the form lacks is carried over.
                        settings = new MescheraConnectionSettings();
                        settings.setHost(hostInput.getEditText().getText().toString());
                        // validateFields has checked that the port text parses as an int.
                        settings.setPort(Integer.valueOf(portInput.getEditText().getText().toString()));
                        settings.setLogin(loginInput.getEditText().getText().toString());
                        settings.setPassword(passwordInput.getEditText().getText().toString());
                        // The client id is not validated, so an empty field is saved as an empty
                        // string.
                        settings.setClientId(clientIdInput.getEditText().getText().toString());
                        settings.setPrint(printSwitch.isChecked());

                        presenter.saveProfile(new KktProfile(KktType.MESCHERA, JsonUtils.toJson(settings)));
                    } catch (Exception e) {
                        Logger2.logError(e);
                    }
                }
            }
        }));
    }

    private void fillFields() {
        if (settings != null) {
            hostInput.getEditText().setText(settings.getHost());
            // The port is turned into text for the field; for example, 8080 is shown as "8080".
            portInput.getEditText().setText(Integer.valueOf(settings.getPort()).toString());
            loginInput.getEditText().setText(settings.getLogin());
            passwordInput.getEditText().setText(settings.getPassword());
            clientIdInput.getEditText().setText(settings.getClientId());
            printSwitch.setChecked(settings.isPrint());
        }
    }

    private boolean validateFields() {
        boolean validHost = !FormValidator.validateRequired(hostInput, getString(R.string.field_empty_error));
        // Within the port check, && means the range check runs only when the field is not empty.
        boolean validPort = !FormValidator.validateRequired(portInput, getString(R.string.field_empty_error))
                && !FormValidator.validateRange(portInput, getString(R.string.field_socket_port_error), Integer.MIN_VALUE, Integer.MAX_VALUE);
        boolean validLogin = !FormValidator.validateRequired(loginInput, getString(R.string.field_empty_error));
        boolean validPassword = !FormValidator.validateRequired(passwordInput, getString(R.string.field_empty_error));

        // The non-short-circuit & runs all four checks, so every empty or invalid field shows its
        // own error in the same pass.
        return validHost & validPort & validLogin & validPassword;
    }
}
