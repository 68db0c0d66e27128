/*
 * Shows and edits an Atol register's OFD connection settings: operator name, host, port, DNS,
 * connection type and two integer intervals. onViewCreated binds the views, builds both popup
 * selectors and then attaches the listeners that need them. It then either hides the form or
 * restores it from the saved bundle. onSettingsChanged fills the form from an OfdSettings and
 * disables the save button, and any later edit enables it again, which isOfdRequired reports.
 * isOfdEnabled validates the fields and currentSettings parses them back into an OfdSettings.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageSwitcher;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melrinia.cashdesk.mobile.animation.ViewHeightAnimator;
import com.melrinia.cashdesk.mobile.common.ItemPopupSelector;
import com.melrinia.cashdesk.mobile.common.converters.OfdPairConverter;
import com.melrinia.cashdesk.mobile.common.inputfilter.SimpleTextWatcher;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.kkt.bean.OfdSettings;
import com.melrinia.cashdesk.mobile.util.ClickObservables;
import com.melrinia.cashdesk.mobile.util.FormValidator;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.annotations.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class KktAtolOfdSettingsFragment extends BaseOfdSettingsFragment {

    private TextInputLayout inputName;
    private ItemPopupSelector<String> ofdNameSelector;
    private View linearContent;
    private View layoutExpandable;
    private View layoutExpandableContent;
    private ImageSwitcher imageSwitcher;
    private TextInputLayout inputHost;
    private EditText hostEdit;
    private TextInputLayout inputPort;
    private EditText portEdit;
    private TextInputLayout inputDns;
    private EditText dnsEdit;
    private TextInputLayout inputConnectionType;
    /**
     * Items pair each ConnectionType with a label. onSaveInstanceState stores the input's text,
     * and the restore path matches that text against the label half of each pair.
     */
    private ItemPopupSelector<Pair<OfdSettings.ConnectionType, String>> connectionTypeSelector;
    private TextInputLayout inputIntervalWaiting;
    private EditText intervalWaitingEdit;
    private TextInputLayout inputIntervalRequesting;
    private EditText intervalRequestingEdit;
    private TextView messageInfo;

    /**
     * Its enabled state is the form's dirty flag. The text watchers and the connection-type
     * listener set it, onSettingsChanged clears it, and isOfdRequired and the saved bundle read
     * it.
     */
    private Button saveButton;

    /**
     * Built in setupConnectionTypes. Both fill paths search it to map either a saved label or a
     * settings enum back to a selector item.
     */
    private List<Pair<OfdSettings.ConnectionType, String>> connectionTypes;

    public static KktAtolOfdSettingsFragment newInstance() {
        return new KktAtolOfdSettingsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The generic menu layout is inflated first and the Atol settings layout is added into its
        // frame container, so the returned view is the outer menu layout.
        View view = inflater.inflate(R.layout.fragment_menu, container, false);
        ViewGroup root = view.findViewById(R.id.frame);

        inflater.inflate(R.layout.fragment_kkm_atol_ofd_settings, root);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindViews(view);

        // Must run before setupListeners, which attaches listeners to the two selectors created
        // here; in the other order those fields are still null.
        setupConnectionTypes();

        setupListeners();

        // A fresh start, or saved state in which the info message was showing, keeps the form
        // hidden and saving disabled until onSettingsChanged supplies values.
        if (savedInstanceState == null) {
            linearContent.setVisibility(View.GONE);
            saveButton.setEnabled(false);
        } else if (savedInstanceState.getBoolean("show_message")) {
            linearContent.setVisibility(View.GONE);
            saveButton.setEnabled(false);
        } else {
            messageInfo.setVisibility(View.GONE);

            ofdNameSelector.setSelected(savedInstanceState.getString("text_name"));
            hostEdit.setText(savedInstanceState.getString("text_host"));
            portEdit.setText(savedInstanceState.getString("text_port"));
            dnsEdit.setText(savedInstanceState.getString("text_dns"));
            // Selected through the selector, so that currentSettings hands the type on.
            for (Pair<OfdSettings.ConnectionType, String> connectionType : connectionTypes) {
                // Matching is by label, because the bundle holds the input's visible text. If no
                // label matches, setSelected is never called and the selector keeps its current
                // item.
                if (connectionType.second.equals(savedInstanceState.getString("connection_type"))) {
                    connectionTypeSelector.setSelected(connectionType);
                }
            }
            inputIntervalWaiting.getEditText().setText(savedInstanceState.getString("interval_waiting"));
            inputIntervalRequesting.getEditText().setText(savedInstanceState.getString("interval_requesting"));
            // Must come last: the setText calls above fire the text watcher, which enables saving.
            saveButton.setEnabled(savedInstanceState.getBoolean("show_save_button"));
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putString("text_name", ofdNameSelector.getSelected());
        outState.putString("text_host", inputHost.getEditText().getText().toString());
        outState.putString("text_port", inputPort.getEditText().getText().toString());
        outState.putString("text_dns", dnsEdit.getText().toString());
        // Stores the connection type as its visible label, not the enum.
        outState.putString("connection_type", inputConnectionType.getEditText().getText().toString());
        outState.putString("interval_waiting", intervalWaitingEdit.getText().toString());
        outState.putString("interval_requesting", intervalRequestingEdit.getText().toString());
        // These two flags let onViewCreated choose between the hidden form and a restored one, and
        // re-apply the dirty flag.
        outState.putBoolean("show_message", messageInfo.getVisibility() == View.VISIBLE);
        outState.putBoolean("show_save_button", saveButton.isEnabled());

        super.onSaveInstanceState(outState);
    }

    @Override
    protected String getTitle() {
        return getString(R.string.ofd_item);
    }

    @Override
    protected String getSubtitle() {
        return getString(R.string.ofd_item_info);
    }

    private void bindViews(View view) {
        inputName = view.findViewById(R.id.text_input_name);
        // The name field accepts no typing and no touch focus. Its text is set from code, such as
        // the name selector and onSettingsChanged.
        inputName.getEditText().setKeyListener(null);
        inputName.getEditText().setFocusableInTouchMode(false);
        layoutExpandable = view.findViewById(R.id.layout_expandable);
        layoutExpandableContent = view.findViewById(R.id.layout_expandable_content);
        imageSwitcher = view.findViewById(R.id.image_switcher);
        inputHost = view.findViewById(R.id.text_input_host);
        hostEdit = inputHost.getEditText();
        inputPort = view.findViewById(R.id.text_input_port);
        portEdit = inputPort.getEditText();
        inputDns = view.findViewById(R.id.text_input_dns);
        dnsEdit = inputDns.getEditText();
        inputConnectionType = view.findViewById(R.id.text_input_connection_type);
        inputIntervalWaiting = view.findViewById(R.id.text_input_interval_waiting);
        intervalWaitingEdit = inputIntervalWaiting.getEditText();
        inputIntervalRequesting = view.findViewById(R.id.text_input_interval_requesting);
        intervalRequestingEdit = inputIntervalRequesting.getEditText();
        saveButton = view.findViewById(R.id.button_save);
        linearContent = view.findViewById(R.id.linear_content);
        messageInfo = view.findViewById(R.id.text_message_info);
    }

    private void setupListeners() {
        Animation rotateIn = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_center_down);
        final Animation rotateOut = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_center_up);
        addDisposable(ClickObservables.clicksThrottled(layoutExpandable).subscribe(x -> {
            // The in-animation alternates on each click. The first click, with no animation set,
            // uses rotateIn, and each later click switches to the other animation before showNext
            // flips the image.
            if (imageSwitcher.getInAnimation() == null || imageSwitcher.getInAnimation().equals(rotateOut)) {
                imageSwitcher.setInAnimation(rotateIn);
            } else {
                imageSwitcher.setInAnimation(rotateOut);
            }
            imageSwitcher.showNext();

            // Content that is GONE is expanded and anything else is collapsed, so each click
            // toggles the section.
            if (layoutExpandableContent.getVisibility() == View.GONE) {
                ViewHeightAnimator.expand(layoutExpandableContent, getActivity());
            } else {
                ViewHeightAnimator.collapse(layoutExpandableContent, getActivity());
            }
        }));

        addDisposable(ClickObservables.clicksThrottled(saveButton).subscribe(x -> KktAtolOfdSettingsFragment.this.submitIfEnabled()));

        // Hooked to the five fields that isOfdEnabled validates; the connection-type input is not
        // among them.
        FormValidator.clearErrorOnType(inputHost);
        FormValidator.clearErrorOnType(inputPort);
        FormValidator.clearErrorOnType(inputDns);
        FormValidator.clearErrorOnType(inputIntervalWaiting);
        FormValidator.clearErrorOnType(inputIntervalRequesting);

        SimpleTextWatcher simpleTextWatcher = new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                // TextWatcher callbacks fire on programmatic setText as well as on typing. For
                // that reason onSettingsChanged and the restore path set the button state again
                // after filling the fields.
                saveButton.setEnabled(true);
            }
        };

        hostEdit.addTextChangedListener(simpleTextWatcher);
        portEdit.addTextChangedListener(simpleTextWatcher);
        dnsEdit.addTextChangedListener(simpleTextWatcher);
        intervalWaitingEdit.addTextChangedListener(simpleTextWatcher);
        intervalRequestingEdit.addTextChangedListener(simpleTextWatcher);

        connectionTypeSelector.setOnItemSelectedListener(new ItemPopupSelector.ItemSelectedListener<Pair<OfdSettings.ConnectionType, String>>() {
            @Override
            public void onItemSelected(Pair<OfdSettings.ConnectionType, String> selected) {
                onConnectionTypeSelected(selected);
            }

            public void onConnectionTypeSelected(Pair<OfdSettings.ConnectionType, String> selected) {
                saveButton.setEnabled(true);
            }
        });

        ofdNameSelector.setOnItemSelectedListener(new ItemPopupSelector.ItemSelectedListener<String>() {
            @Override
            public void onItemSelected(String selected) {
                onOfdNameSelected(selected);
            }

            public void onOfdNameSelected(String selected) {
                // Host and port come from OperatorOfdMap for the chosen name. These setText calls
                // trigger the text watcher, so choosing a name marks the form dirty.
                hostEdit.setText(OfdSettings.OperatorOfdMap.getHostByName(selected));
                portEdit.setText(String.valueOf(OfdSettings.OperatorOfdMap.getPortByName(selected)));
                // For this one name the expandable section is expanded whatever its current state,
                // and the image switcher is not flipped.
                if (selected.equals("Другой")) {
                    ViewHeightAnimator.expand(layoutExpandableContent, getActivity());
                }
            }
        });
    }

    private void setupConnectionTypes() {
        connectionTypes = new ArrayList<>();
        // Each ConnectionType is paired with a label from string resources. The fill paths match
        // either the enum half or the label half of these pairs.
        connectionTypes.add(new Pair<>(OfdSettings.ConnectionType.EORS, getString(R.string.ofd_connection_type_eors)));
        connectionTypes.add(new Pair<>(OfdSettings.ConnectionType.EOU, getString(R.string.ofd_connection_type_eou)));
        connectionTypes.add(new Pair<>(OfdSettings.ConnectionType.ETHERNET, getString(R.string.ofd_connection_type_ethernet)));
        connectionTypes.add(new Pair<>(OfdSettings.ConnectionType.GSM, getString(R.string.ofd_connection_type_gsm)));
        connectionTypes.add(new Pair<>(OfdSettings.ConnectionType.WI_FI, getString(R.string.ofd_connection_type_wi_fi)));
        connectionTypeSelector = new ItemPopupSelector<>(connectionTypes, inputConnectionType, new OfdPairConverter());

        List<String> ofdNames = OfdSettings.OperatorOfdMap.ofdNames;
        ofdNameSelector = new ItemPopupSelector<>(ofdNames, inputName);
    }

    @Override
    public void onSettingsChanged(OfdSettings ofdSettings) {
        linearContent.setVisibility(View.VISIBLE);
        messageInfo.setVisibility(View.GONE);
        hostEdit.setText(ofdSettings.getHost());
        // The operator name is looked up from the host and written straight into the name field,
        // not set through ofdNameSelector.
        String ofdName = OfdSettings.OperatorOfdMap.findNameOfdByHost(ofdSettings.getHost());
        inputName.getEditText().setText(ofdName);
        // Port and both intervals are formatted the same way, as plain integers in the default
        // locale.
        portEdit.setText(String.format(Locale.getDefault(), "%d", ofdSettings.getPort()));
        dnsEdit.setText(ofdSettings.getDns());

        for (Pair<OfdSettings.ConnectionType, String> connectionType : connectionTypes) {
            // Compared by enum identity. If no pair matches, the selector keeps its previous item.
            if (connectionType.first == ofdSettings.getConnectionType()) {
                connectionTypeSelector.setSelected(connectionType);
            }
        }

        intervalWaitingEdit.setText(String.format(Locale.getDefault(), "%d", ofdSettings.getIntervalWaitingOfdTime()));
        intervalRequestingEdit.setText(String.format(Locale.getDefault(), "%d", ofdSettings.getIntervalRequestingFn()));

        // Disabled last, because every setText above enabled it through the text watcher; freshly
        // loaded settings therefore count as unchanged.
        saveButton.setEnabled(false);
    }

    @Override
    public boolean isOfdRequired() {
        // True while the form holds edits made since the last onSettingsChanged, or as restored
        // from the bundle.
        return saveButton.isEnabled();
    }

    @Override
    public boolean isOfdEnabled() {
        String requiredErr = getString(R.string.field_empty_error);

        // As the negations show, each validator returns true for an invalid field. The required
        // checks are joined with &&, so they stop at the first empty field, and later fields are
        // not checked on that pass.
        if (!FormValidator.validateRequired(inputHost, requiredErr)
                && !FormValidator.validateRequired(inputPort, requiredErr)
                && !FormValidator.validateRequired(inputDns, requiredErr)
                && !FormValidator.validateRequired(inputIntervalWaiting, requiredErr)
                && !FormValidator.validateRequired(inputIntervalRequesting, requiredErr)) {
            // Host and DNS are limited to 64 characters. The same short-circuit applies, so a
            // too-long host means the DNS length is not checked.
            String maxLengthErr = getString(R.string.field_long_error, 64);

            boolean valid = !FormValidator.validateMaxLength(inputHost, maxLengthErr, 64)
                    && !FormValidator.validateMaxLength(inputDns, maxLengthErr, 64);
            if (!valid) {
                return false;
            }

            // All range checks run so that every invalid field shows its error
            boolean intsValid = true;
            // Example: a port of 70000 is outside 0..65535 and a waiting interval of 9 is outside
            // 1..5. Both checks still run, each field gets its range message, and intsValid ends
            // false.
            intsValid &= !FormValidator.validateRange(inputPort, getString(R.string.field_int_value_range_error, 0, 65535), 0, 65535);
            intsValid &= !FormValidator.validateRange(inputIntervalRequesting, getString(R.string.field_int_value_range_error, 5, 120), 5, 120);
            intsValid &= !FormValidator.validateRange(inputIntervalWaiting, getString(R.string.field_int_value_range_error, 1, 5), 1, 5);

            return intsValid;
        }

        return false;
    }

    @Override
    public OfdSettings currentSettings() {
        String host = hostEdit.getText().toString();
        // Integer.parseInt throws NumberFormatException on empty or non-numeric text, so the port
        // and both interval fields must hold integers when this is called.
        int port = Integer.parseInt(portEdit.getText().toString());
        String dns = dnsEdit.getText().toString();
        // With no selection the connection type is null rather than an exception.
        OfdSettings.ConnectionType connectionType = connectionTypeSelector.getSelected() == null ? null : connectionTypeSelector.getSelected().first;
        int waitingOfdTime = Integer.parseInt(intervalWaitingEdit.getText().toString());
        int requestingFnTime = Integer.parseInt(intervalRequestingEdit.getText().toString());

        return new OfdSettings(host, port, dns, connectionType, waitingOfdTime, requestingFnTime, null);
    }
}
