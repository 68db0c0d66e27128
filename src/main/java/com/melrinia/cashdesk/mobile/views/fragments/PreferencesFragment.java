/*
 * Settings screen built from the preferences XML. Three preferences get change listeners. Turning
 * off the network journal deletes the server log file. Turning off keep_kkt_connection_type needs
 * confirmation in a dialog. Changing the cashier name type shows a notice. The default customer
 * email field is removed unless the device is a fiscal KKT.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.melrinia.cashdesk.mobile.logging.ServerLog;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.util.CommonUtils;
import com.melrinia.cashdesk.mobile.util.SnackbarUtils;

public class PreferencesFragment extends PreferenceFragment {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The view is given a white background.
		view.setBackgroundColor(Color.WHITE);

		CheckBoxPreference networkLogPref = (CheckBoxPreference) findPreference("network_journal");
		networkLogPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				// Only unchecking deletes the log file, and checking does nothing extra. Returning
				// true lets the new value be saved in both cases.
				if (!((Boolean) newValue).booleanValue()) {
					ServerLog.INSTANCE.getFile().delete();
				}
				return true;
			}
		});

		final CheckBoxPreference keepConnectionPref = (CheckBoxPreference) findPreference("keep_kkt_connection_type");
		keepConnectionPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				// Enabling is accepted at once. Disabling is rejected here by returning false, and
				// the dialog decides the result.
				if((boolean)newValue) {
					return true;
				} else {
					new AlertDialog.Builder(getActivity())
							.setMessage(R.string.oft_turn_off_warning)
							.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							// setChecked stores the value directly without calling this listener
							// again, so the dialog does not reopen.
							keepConnectionPref.setChecked(false);
						}
					}).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							keepConnectionPref.setChecked(true);
						}
					}).create().show();
				}
				// Until Yes is pressed the stored value stays true. Dismissing the dialog any
				// other way leaves the preference checked.
				return false;
			}
		});

		ListPreference typeOfCashierName = (ListPreference) findPreference("type_of_cashier_name_in_cashdesk");
		typeOfCashierName.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				// The notice is shown and the change is still accepted.
				SnackbarUtils.showSnackbar(
						PreferencesFragment.this.getActivity(),
						PreferencesFragment.this.getString(R.string.preferences_choose_cashier_name_notice)
				);
				return true;
			}
		});

		// On devices that are not fiscal, the default customer email field is taken out of the
		// receipt category.
		if (!CommonUtils.isFiscalKkt()) {
			PreferenceCategory receiptCategory = (PreferenceCategory) findPreference("receipt_category");
			receiptCategory.removePreference((EditTextPreference) findPreference("default_customer_email"));
		}
	}
}
