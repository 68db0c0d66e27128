/*
 * Edits a fiscal processing profile whose settings are a single token string. When created with a
 * KKM id, onCreate loads the stored profile; onViewCreated binds the views, fills the token from
 * saved state or else from the profile, and then wires the listeners. Saving checks that the token
 * is not empty and passes a FISCAL_PROCESSING profile holding the raw token to the presenter,
 * which also handles back navigation through FiscalProcessingCallback.
 */
package com.melrinia.cashdesk.mobile.views.kktsettings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.melrinia.cashdesk.client.bean.KkmInfoDto;
import com.melrinia.cashdesk.mobile.db.dao.KkmInfoDao;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.kkt.bean.KktProfile;
import com.melrinia.cashdesk.mobile.kkt.bean.KktType;
import com.melrinia.cashdesk.mobile.util.ClickObservables;
import com.melrinia.cashdesk.mobile.util.FormValidator;
import com.melrinia.cashdesk.mobile.json.JsonUtils;
import com.melrinia.cashdesk.mobile.views.fragments.BaseFragment;
import com.melrinia.cashdesk.mobile.views.fragments.DrawableClickListener;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

public class FiscalProcessingSettingsFragment extends BaseFragment<FiscalProcessingSettingsFragment.FiscalProcessingCallback> {
    public static String EXTRA_KKM_ID = "EXTRA_KKM_ID";

    private TextInputLayout tokenLayout;
    private EditText tokenEdit;

    private Button saveButton;
    private KktProfile kktProfile;

    /**
     * A null id leaves no arguments, so onCreate loads nothing and the token field starts empty.
     */
    public static FiscalProcessingSettingsFragment newInstance(String kkmId) {
        FiscalProcessingSettingsFragment fragment = new FiscalProcessingSettingsFragment();
        if (kkmId != null) {
            Bundle bundle = new Bundle();
            bundle.putString(EXTRA_KKM_ID, kkmId);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    /**
     * Usable only after onViewCreated, since tokenLayout is bound there.
     */
    public void setToken(String token) {
        tokenLayout.getEditText().setText(token);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() == null) return;

        // Unlike the Dreamkas profile, the settings string here is the token itself and is not
        // parsed any further.
        if (getArguments().containsKey(EXTRA_KKM_ID)) {
            String kkmId = getArguments().getString(EXTRA_KKM_ID);
            KkmInfoDao dao = new KkmInfoDao();
            KkmInfoDto kkm = dao.findById(kkmId);
            kktProfile = JsonUtils.fromJson(kkm.getProfile(), KktProfile.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu, container, false);
        ViewGroup frame = (ViewGroup) view.findViewById(R.id.frame);
        inflater.inflate(R.layout.fragment_menu_content_kkt_connection_settings_fiscal_processing, frame);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindViews(view);

        // Must follow bindViews, which sets the tokenLayout this call writes into.
        restoreToken(savedInstanceState);

        setupListeners();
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
        tokenLayout = (TextInputLayout) view.findViewById(R.id.text_input_token);
        tokenEdit = (EditText) view.findViewById(R.id.edit_text_token);
        saveButton = (Button) view.findViewById(R.id.button_save);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stored under the key restoreToken reads, so a recreated fragment shows the edited text
        // instead of the stored token.
        outState.putString("CONNECTOR_TOKEN", tokenLayout.getEditText().getText().toString());
        super.onSaveInstanceState(outState);
    }

    private void setupListeners() {
        FormValidator.clearErrorOnType(tokenLayout);

        // Tapping the field's drawable binds the views again from the current root view and
        // consumes the touch.
        tokenEdit.setOnTouchListener(new DrawableClickListener(tokenEdit) {
            @Override
            public boolean onDrawableClicked() {
                bindViews(getView());
                return true;
            }
        });

        addDisposable(ClickObservables.clicksThrottled(saveButton)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object itemClickEvent) throws Exception {
                        // The profile is saved only when the required-field check returns false;
                        // the token becomes the profile settings unchanged.
                        if (!FormValidator.validateRequired(tokenLayout, getString(R.string.field_empty_error))) {
                            KktProfile profile = new KktProfile(KktType.FISCAL_PROCESSING, tokenLayout.getEditText().getText().toString());
                            presenter.saveFiscalProcessingProfile(profile);
                        }
                    }
                }));
    }

    private void restoreToken(Bundle savedInstanceState) {
        // An empty bundle counts as no saved state, so the stored token is used; otherwise the
        // saved text wins, even when it is empty.
        if (savedInstanceState == null || savedInstanceState.isEmpty()) {
            if (kktProfile != null) {
                tokenLayout.getEditText().setText(kktProfile.getSettings());
            }
        } else {
            tokenLayout.getEditText().setText(savedInstanceState.getString("CONNECTOR_TOKEN"));
        }
    }


    @Override
    protected void navigateBack() {
        presenter.goBack();
    }

    /**
     * Implemented by the presenter type given to BaseFragment; it receives the built profile on
     * save and handles back navigation.
     */
    public interface FiscalProcessingCallback {
        void saveFiscalProcessingProfile(KktProfile profile);
        void goBack();
    }
}
