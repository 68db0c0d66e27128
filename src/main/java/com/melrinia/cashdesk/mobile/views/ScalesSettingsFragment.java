/*
 * Settings screen for choosing a scales device and its type, which reports each choice and the
 * save tap to the presenter through ScalesSettingsCallbacks. The layout is inflated in
 * onCreateView and the views are bound in onViewCreated. setupScales fills the two popup selectors
 * from the available device names and optional preselections, and setSaveButtonVisible shows or
 * hides saving. Both methods touch views found in onViewCreated, so they need it to have run
 * first.
 */
package com.melrinia.cashdesk.mobile.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrinia.cashdesk.mobile.common.ItemPopupSelector;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.scales_driver.ScalesType;
import com.melrinia.cashdesk.mobile.views.fragments.BaseFragment;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ScalesSettingsFragment extends BaseFragment<ScalesSettingsFragment.ScalesSettingsCallbacks> {

    /**
     * Hosts for the popup selectors built in setupScales.
     */
    private TextInputLayout deviceInput;
    private TextInputLayout deviceTypeInput;
    private View saveButton;

    public static ScalesSettingsFragment newInstance() {
        return new ScalesSettingsFragment();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_scales_settings, container, false);
    }

    @Override
    protected String getTitle() {
        return getString(R.string.scales_information);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        deviceInput = view.findViewById(R.id.text_input_device);
        deviceTypeInput = view.findViewById(R.id.text_input_device_type);
        saveButton = view.findViewById(R.id.button_save);
        // Save taps go straight to the presenter with no checks in the fragment.
        saveButton.setOnClickListener(v -> presenter.onSaveClicked());
    }

    public void setSaveButtonVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden button takes no space in the layout.
        saveButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setupScales(Set<String> devices, String preselectedDevice, ScalesType preselectedType) {
        // The set is copied into a list for the selector, and the order follows the set's
        // iteration order.
        List<String> deviceList = new ArrayList<>(devices);
        ItemPopupSelector deviceSelector = new ItemPopupSelector<>(deviceList, deviceInput);
        // A preselection is applied only when one is given.
        if (preselectedDevice != null) {
            deviceSelector.setSelected(preselectedDevice);
        }
        // The selector is a raw type, so the callback gets an Object and casts it. The cast holds
        // because this selector was built from the String list.
        deviceSelector.setOnItemSelectedListener(new ItemPopupSelector.ItemSelectedListener() {
            @Override
            public void onItemSelected(Object item) {
                selectDevice((String)item);
            }

            public void selectDevice(String deviceName) {
                presenter.onDeviceSelected(deviceName);
            }
        });

        // Options are all ScalesType constants in declaration order, and the callback below casts
        // back to ScalesType.
        ItemPopupSelector deviceTypeSelector = new ItemPopupSelector<>(ScalesType.values(), deviceTypeInput);
        if (preselectedType != null) {
            deviceTypeSelector.setSelected(preselectedType);
        }
        deviceTypeSelector.setOnItemSelectedListener(new ItemPopupSelector.ItemSelectedListener() {
            @Override
            public void onItemSelected(Object item) {
                selectType((ScalesType)item);
            }

            public void selectType(ScalesType type) {
                presenter.onScalesTypeSelected(type);
            }
        });
    }

    /**
     * Receives device and type selections and the save tap from this screen.
     */
    public interface ScalesSettingsCallbacks {
        void onDeviceSelected(String deviceName);
        void onScalesTypeSelected(ScalesType type);
        void onSaveClicked();
    }
}
