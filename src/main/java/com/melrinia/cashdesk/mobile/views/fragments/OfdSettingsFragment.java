package com.melrinia.cashdesk.mobile.views.fragments;

/**
 * OFD settings screen that KkmOfdSettingsActivity opens for its group of register types: the
 * host, port and timeout form of the Incotex screen.
 */
public class OfdSettingsFragment extends KktIncotexOfdSettingsFragment {

    public static OfdSettingsFragment newInstance() {
        return new OfdSettingsFragment();
    }
}
