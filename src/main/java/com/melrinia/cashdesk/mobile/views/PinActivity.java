/*
 * Base for screens that show a PIN entry fragment in a toolbar-less layout; onCreate builds it
 * from overridable hooks for mode, user name, exit title and whether cancel is allowed. Subclasses
 * implement the PinFragment listener.
 */
package com.melrinia.cashdesk.mobile.views;

import android.os.Bundle;

import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.views.fragments.PinFragment;

public abstract class PinActivity extends BaseActivity implements PinFragment.PinListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_tool_bar);

        // After recreation the fragment manager restores the existing PinFragment, so no second
        // one is added.
        if (savedInstanceState == null) {
            PinFragment pinFragment = PinFragment.newInstance(getPinMode(), getUserName(), getExitTitle(), isCancelAllowed());
            replaceFragment(pinFragment, R.id.frame);
        }
    }

    @Override
    public void onCancelRequested() { /* Do nothing by default */ }

    // Back button presses are disabled by default
    @Override
    public void onBackPressed() {
        // With the default isCancelAllowed of false, back does nothing.
        if (isCancelAllowed()) {
            super.onBackPressed();
        }
    }

    protected PinFragment.Mode getPinMode() {
        return PinFragment.Mode.INPUT_CODE;
    }

    protected void showPinError(String error) {
        // Found by class name, which is the tag replaceFragment gives it; no fragment means the
        // error is dropped.
        PinFragment pinFragment = (PinFragment) getSupportFragmentManager().findFragmentByTag(PinFragment.class.getName());
        if (pinFragment != null) {
            pinFragment.showError(error);
        }
    }

    protected String getUserName() {
        return null;
    }

    protected String getExitTitle() {
        return null;
    }

    protected boolean isCancelAllowed() {
        return false;
    }
}
