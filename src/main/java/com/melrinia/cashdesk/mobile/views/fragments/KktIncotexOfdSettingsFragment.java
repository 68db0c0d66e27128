/*
 * Shows and edits a reduced OFD settings form for an Incotex register: operator name, host, port
 * and one timeout. Pending edits are signalled by making the save button visible. The fragment
 * reports the OFD as never required and always enabled, and it does no field validation.
 * onViewCreated binds the views, creates the name selector in setupListeners, then hides the form
 * or restores it from the bundle. onSettingsChanged fills the form and hides save, and
 * currentSettings parses the fields back.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageSwitcher;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melrinia.cashdesk.mobile.animation.ViewHeightAnimator;
import com.melrinia.cashdesk.mobile.common.ItemPopupSelector;
import com.melrinia.cashdesk.mobile.common.inputfilter.SimpleTextWatcher;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.kkt.bean.OfdSettings;
import com.melrinia.cashdesk.mobile.util.ClickObservables;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.annotations.NonNull;

import java.util.List;

public class KktIncotexOfdSettingsFragment extends BaseOfdSettingsFragment {

    private View linearContent;
    private TextInputLayout inputName;
    private ItemPopupSelector<String> ofdNameSelector;
    private View layoutExpandable;
    private View layoutExpandableContent;
    private ImageSwitcher imageSwitcher;
    private TextInputLayout inputHost;
    private TextInputLayout inputPort;
    /**
     * Holds the waiting interval: onSettingsChanged writes getIntervalWaitingOfdTime into it, and
     * currentSettings passes its value back in that slot.
     */
    private TextInputLayout inputTimeOut;
    private TextView messageInfo;

    /**
     * Its visibility is this form's dirty flag. Text edits show it, onSettingsChanged hides it,
     * and the bundle saves it.
     */
    private Button saveButton;

    public static KktIncotexOfdSettingsFragment newInstance() {
        return new KktIncotexOfdSettingsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu, container, false);
        ViewGroup root = view.findViewById(R.id.frame);

        inflater.inflate(R.layout.fragment_kkm_incotex_ofd_settings, root);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindViews(view);

        // Also creates ofdNameSelector, which the restore branch below calls, so it must run
        // before that branch.
        setupListeners();

        // No saved state, or saved state in which the info message was showing, keeps the form and
        // the save button hidden until onSettingsChanged.
        if (savedInstanceState == null) {
            linearContent.setVisibility(View.GONE);
            saveButton.setVisibility(View.GONE);
        } else if (savedInstanceState.getBoolean("show_message")) {
            linearContent.setVisibility(View.GONE);
            saveButton.setVisibility(View.GONE);
        } else {
            messageInfo.setVisibility(View.GONE);

            saveButton.setVisibility(savedInstanceState.getBoolean("show_save_button") ? View.VISIBLE : View.GONE);

            // The name is restored through the selector. Host, port and timeout come back as the
            // raw text that was saved.
            ofdNameSelector.setSelected(savedInstanceState.getString("text_name"));
            inputHost.getEditText().setText(savedInstanceState.getString("text_host"));
            inputPort.getEditText().setText(savedInstanceState.getString("text_port"));
            inputTimeOut.getEditText().setText(savedInstanceState.getString("text_time_out"));
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putString("text_name", ofdNameSelector.getSelected());
        outState.putString("text_host", inputHost.getEditText().getText().toString());
        outState.putString("text_port", inputPort.getEditText().getText().toString());
        outState.putString("text_time_out", inputTimeOut.getEditText().getText().toString());
        outState.putBoolean("show_message", messageInfo.getVisibility() == View.VISIBLE);
        // Save-button visibility is stored so the restore path can apply it again.
        outState.putBoolean("show_save_button", saveButton.getVisibility() == View.VISIBLE);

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
        linearContent = view.findViewById(R.id.linear_content);
        inputName = view.findViewById(R.id.text_input_name);
        // The name field accepts no typing and no touch focus. Its text is set from code, through
        // ofdNameSelector.
        inputName.getEditText().setKeyListener(null);
        inputName.getEditText().setFocusableInTouchMode(false);
        layoutExpandable = view.findViewById(R.id.layout_expandable);
        layoutExpandableContent = view.findViewById(R.id.layout_expandable_content);
        imageSwitcher = view.findViewById(R.id.image_switcher);
        inputHost = view.findViewById(R.id.text_input_host);
        inputPort = view.findViewById(R.id.text_input_port);
        inputTimeOut = view.findViewById(R.id.text_input_time_out);
        messageInfo = view.findViewById(R.id.text_message_info);

        saveButton = view.findViewById(R.id.button_save);
    }

    private void setupListeners() {
        SimpleTextWatcher simpleTextWatcher = new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                // Runs on programmatic setText too, so filling the fields in code also shows the
                // button.
                saveButton.setVisibility(View.VISIBLE);
            }
        };

        inputHost.getEditText().addTextChangedListener(simpleTextWatcher);
        inputPort.getEditText().addTextChangedListener(simpleTextWatcher);
        inputTimeOut.getEditText().addTextChangedListener(simpleTextWatcher);

        List<String> ofdNames = OfdSettings.OperatorOfdMap.ofdNames;
        ofdNameSelector = new ItemPopupSelector<String>(ofdNames, inputName);
        ofdNameSelector.setOnItemSelectedListener(new ItemPopupSelector.ItemSelectedListener<String>() {
            @Override
            public void onItemSelected(String selected) {
                onOfdNameSelected(selected);
            }

            public void onOfdNameSelected(String selected) {
                // The host field receives the operator's value from getIpByName, and the port
                // comes from getPortByName. Both setText calls trigger the watcher and show the
                // save button.
                inputHost.getEditText().setText(OfdSettings.OperatorOfdMap.getIpByName(selected));
                inputPort.getEditText().setText(String.valueOf(OfdSettings.OperatorOfdMap.getPortByName(selected)));
            }
        });

        Animation rotateIn = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_center_down);
        final Animation rotateOut = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_center_up);
        addDisposable(ClickObservables.clicksThrottled(layoutExpandable).subscribe(x -> {
            // Alternates between rotateIn and rotateOut on each click, starting with rotateIn when
            // none is set. The content below then toggles between expanded and collapsed.
            if (imageSwitcher.getInAnimation() == null || imageSwitcher.getInAnimation().equals(rotateOut)) {
                imageSwitcher.setInAnimation(rotateIn);
            } else {
                imageSwitcher.setInAnimation(rotateOut);
            }
            imageSwitcher.showNext();

            if (layoutExpandableContent.getVisibility() == View.GONE) {
                ViewHeightAnimator.expand(layoutExpandableContent, getActivity());
            } else {
                ViewHeightAnimator.collapse(layoutExpandableContent, getActivity());
            }
        }));

        addDisposable(ClickObservables.clicksThrottled(saveButton).subscribe(x -> KktIncotexOfdSettingsFragment.this.submitIfEnabled()));
    }

    @Override
    public void onSettingsChanged(OfdSettings ofdSettings) {
        linearContent.setVisibility(View.VISIBLE);
        messageInfo.setVisibility(View.GONE);

        // The name is looked up by IP from the stored host and set through the selector.
        String ofdName = OfdSettings.OperatorOfdMap.findNameOfdByIp(ofdSettings.getHost());
        ofdNameSelector.setSelected(ofdName);
        inputHost.getEditText().setText(ofdSettings.getHost());
        inputPort.getEditText().setText(String.valueOf(ofdSettings.getPort()));
        inputTimeOut.getEditText().setText(String.valueOf(ofdSettings.getIntervalWaitingOfdTime()));

        // Hidden last, after the setText calls above made it visible, so freshly loaded settings
        // show no pending save.
        saveButton.setVisibility(View.GONE);
    }

    @Override
    public OfdSettings currentSettings() {
        String host = inputHost.getEditText().getText().toString();
        // Integer.parseInt throws NumberFormatException on empty or non-numeric port or timeout
        // text.
        int port = Integer.parseInt(inputPort.getEditText().getText().toString());
        int waitingOfdTime = Integer.parseInt(inputTimeOut.getEditText().getText().toString());

        // DNS, connection type and the last argument are null and the requesting interval is 0.
        // Only host, port and waiting time carry form values.
        return new OfdSettings(host, port, null, null, waitingOfdTime, 0, null);
    }

    @Override
    public boolean isOfdRequired() {
        // Fixed at false whatever the form holds.
        return false;
    }

    @Override
    public boolean isOfdEnabled() {
        // Fixed at true; no field checks run for this form.
        return true;
    }
}
