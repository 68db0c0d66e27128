/*
 * Base for fragments whose host Context is used as the presenter of type T: onAttach casts the
 * Context and onDetach clears it, so presenter is usable only between those two calls.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.content.Context;
import android.widget.EditText;

import com.melrinia.cashdesk.mobile.util.AppUtils;

public abstract class BaseFragment<T> extends BaseToolbarFragment {
    private EditText editText;

    protected T presenter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast to a type parameter is unchecked, so a host that does not implement T fails
        // only where presenter is first used as T.
        presenter = (T) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        presenter = null;
    }

    protected void focusInput(EditText editText) {
        this.editText = editText;
        this.editText.clearFocus();
        if (AppUtils.hasCamera() && AppUtils.hasCameraPermission()) {
            onInputReady();
        }else {
            AppUtils.showCameraUnavailableToast();
        }
    }

    public void setEditTextValue(String editTextValue) {
        if (editText != null) {
            editText.setText(editTextValue);
            // Moves the cursor after the last character; skipped for null or empty text.
            if (editTextValue != null && editTextValue.length() > 0) {
                editText.setSelection(editTextValue.length());
            }
        }
    }

    protected void onInputReady() {

    }
}
