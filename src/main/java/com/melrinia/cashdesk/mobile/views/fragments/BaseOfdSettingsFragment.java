/*
 * Abstract base for OFD settings screens: subclasses report whether OFD is required or enabled and
 * supply the current settings, and submitIfEnabled passes those settings to the listener only
 * while OFD is enabled.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import com.melrinia.cashdesk.mobile.kkt.bean.OfdSettings;

public abstract class BaseOfdSettingsFragment extends BaseFragment<BaseOfdSettingsFragment.OfdSettingsListener> {


    public abstract boolean isOfdRequired();

    public abstract boolean isOfdEnabled();

    public abstract OfdSettings currentSettings();

    public abstract void onSettingsChanged(OfdSettings settings);

    public void submitIfEnabled() {
        if (isOfdEnabled()) presenter.onOfdSettingsSubmitted(currentSettings());
    }

    public interface OfdSettingsListener {
        void onOfdSettingsSubmitted(OfdSettings settings);
    }
}
