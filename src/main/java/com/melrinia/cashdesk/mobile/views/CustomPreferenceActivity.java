/*
 * Hosts PreferencesFragment in the frame of the menu layout and always reports RESULT_OK to its
 * caller.
 */
package com.melrinia.cashdesk.mobile.views;

import android.os.Bundle;

import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.views.fragments.PreferencesFragment;

public class CustomPreferenceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_menu);
        setupToolbarWithSubtitle(getString(R.string.additional_settings_title), null, true);

        // The fragment is added only on first creation, since the fragment manager restores it
        // after recreation.
        if (state == null) {
            getFragmentManager().beginTransaction()
                    .replace(R.id.frame, new PreferencesFragment(), PreferencesFragment.class.getName())
                    .commit();
        }

        setResult(RESULT_OK);
    }
}
