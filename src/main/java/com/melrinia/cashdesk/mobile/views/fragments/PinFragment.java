/*
 * PIN pad screen that collects a four-digit code from a NumpadView and reports it to the
 * presenter. In INPUT_CODE mode one row of four dots fills up and the code is sent once it is
 * complete. In CREATE_CODE mode a confirmation row appears after the first code, and the code is
 * sent only when both rows match; otherwise an error is shown and entry restarts. The typed digits
 * live in the two-element pin array, which is saved with the title, mode, custom action title and
 * back flag, and the dots are redrawn from it after a restore.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.util.AppUtils;
import com.melrinia.cashdesk.mobile.views.layout.NumpadView;

public class PinFragment extends BaseFragment<PinFragment.PinListener> {

    private String title;
    /**
     * When set, it replaces the numpad's cancel text, and cancel then reports to the presenter
     * instead of clearing the entry.
     */
    private String customActionTitle;
    private Mode mode;
    private boolean backEnabled;
    private TextView titleView;
    private TextView errorTitleView;
    private View secondPinInput;
    /**
     * Row 0 holds the entered code and row 1 the confirmation; each row grows to four digits.
     */
    private String[] pin = new String[2];
    /**
     * Dots per row: dot j is selected when its row holds more than j digits.
     */
    private ImageView[][] pinViews = new ImageView[2][4];

    public enum Mode {
        CREATE_CODE(1),
        INPUT_CODE(2);
        int code;

        Mode(int code) {
            this.code = code;
        }

        /**
         * Returns null for an unknown code, for example 0 from a bundle that has no KEY_MODE.
         */
        static Mode fromCode(int code) {
            for (Mode c : Mode.values()) {
                if (c.code == code) {
                    return c;
                }
            }
            return null;
        }
    }

    public interface PinListener {
        void onPinEntered(String pin);
        void onCancelRequested();
    }

    public static PinFragment newInstance(Mode mode, String title, String customActionTitle, boolean backEnabled) {
        PinFragment fragment = new PinFragment();
        Bundle arguments = new Bundle();
        arguments.putString("KEY_TITLE", title);
        arguments.putString("KEY_CUSTOM_ACTION_TITLE", customActionTitle);
        // The mode is stored as its int code and read back through fromCode.
        arguments.putInt("KEY_MODE", mode.code);
        arguments.putBoolean("KEY_BACK_ENABLED", backEnabled);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            // On a fresh start the arguments supply the values; they carry no KEY_PIN_INPUT, so
            // pin stays null until clearPin runs in onViewCreated.
            savedInstanceState = getArguments();
        }
        title = savedInstanceState.getString("KEY_TITLE");
        mode = Mode.fromCode(savedInstanceState.getInt("KEY_MODE"));
        pin = savedInstanceState.getStringArray("KEY_PIN_INPUT");
        customActionTitle = savedInstanceState.getString("KEY_CUSTOM_ACTION_TITLE");
        backEnabled = savedInstanceState.getBoolean("KEY_BACK_ENABLED");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("KEY_TITLE", title);
        outState.putInt("KEY_MODE", mode.code);
        // Saving the array lets a half-typed code survive recreation.
        outState.putStringArray("KEY_PIN_INPUT", pin);
        outState.putString("KEY_CUSTOM_ACTION_TITLE", customActionTitle);
        outState.putBoolean("KEY_BACK_ENABLED", backEnabled);
    }

    @Override
    protected String getTitle() {
        return title;
    }

    @Override
    protected boolean isNavigationEnabled() {
        return backEnabled;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pin, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView = view.findViewById(com.selderix.i9000s.api.R.id.title);
        errorTitleView = view.findViewById(R.id.error_title);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        // With no back button and no title, the toolbar has nothing to show and is hidden.
        if (!backEnabled && title == null) {
            toolbar.setVisibility(View.GONE);
        }
        pinViews[0][0] = view.findViewById(R.id.first_pin_input).findViewById(R.id.pin_1);
        pinViews[0][1] = view.findViewById(R.id.first_pin_input).findViewById(R.id.pin_2);
        pinViews[0][2] = view.findViewById(R.id.first_pin_input).findViewById(R.id.pin_3);
        pinViews[0][3] = view.findViewById(R.id.first_pin_input).findViewById(R.id.pin_4);
        pinViews[1][0] = view.findViewById(R.id.second_pin_input).findViewById(R.id.pin_1);
        pinViews[1][1] = view.findViewById(R.id.second_pin_input).findViewById(R.id.pin_2);
        pinViews[1][2] = view.findViewById(R.id.second_pin_input).findViewById(R.id.pin_3);
        pinViews[1][3] = view.findViewById(R.id.second_pin_input).findViewById(R.id.pin_4);
        secondPinInput = view.findViewById(R.id.second_pin_input);
        // A fresh start builds empty entries. After restore, the dots are redrawn from the
        // saved strings, and the second row and its title are shown once a new PIN's first entry is complete.
        if (savedInstanceState == null) {
            clearPin();
        } else {
            if (pin != null) {
                // Example: CREATE_CODE with pin[0] "1234" and pin[1] "" shows the confirmation
                // row, matching the state just after the first code was completed.
                if (pin[1].length() > 0 || (mode == Mode.CREATE_CODE && pin[0].length() == 4)) {
                    secondPinInput.setVisibility(View.VISIBLE);
                    titleView.setText(getString(R.string.pin_confirmation));
                }
                for (int i = 0; i < pin.length; i++) {
                    // Selects one dot for each digit already typed in each row.
                    for (int j = 0; j < pin[i].length(); j++) {
                        pinViews[i][j].setSelected(true);
                    }
                }
            }
        }
        NumpadView numpadView = view.findViewById(R.id.numpad);
        if (customActionTitle != null) {
            numpadView.setCancelText(customActionTitle);
        }
        numpadView.setKeyListener(new NumpadView.KeyListener2() {
            @Override
            public void onDigit(char key) {
                String digit = String.valueOf(key);
                // The first digit of a new attempt hides any error left by showError.
                if (pin[0].isEmpty()) {
                    resetError();
                }
                if (pin[0].length() < 4) {
                    pin[0] += digit;
                    // Null marks the digit as used by row 0, so it is not also added to the
                    // confirmation row.
                    digit = null;

                    pinViews[0][pin[0].length() - 1].setSelected(true);
                }

                if (pin[0].length() < 4) {
                    return;
                }

                // pin[0] stays full after it is sent, so each further digit reaches this call
                // again until the row is cleared, for example by showError.
                if (mode == Mode.INPUT_CODE) {
                    // запрос пин кода
                    presenter.onPinEntered(pin[0]);
                } else {
                    // Создание нового пинкода
                    if (digit == null) {
                        // Первый пин-код введён, показываем экран подтверждения

                        secondPinInput.setVisibility(View.VISIBLE);
                        titleView.setText(getString(R.string.pin_confirmation));
                        return;
                    }
                    // Reached only by a digit typed after row 0 was already full, so the digit
                    // goes to the confirmation row.
                    if (pin[1].length() < 4) {
                        pin[1] += digit;
                        pinViews[1][pin[1].length() - 1].setSelected(true);
                    }
                    if (pin[1].length() < 4) {
                        return;
                    }
                    // A mismatch, such as 1234 followed by 1243, calls showError, which clears
                    // both rows and hides the confirmation row again.
                    if (pin[0].equals(pin[1])) {
                        presenter.onPinEntered(pin[0]);
                    } else {
                        showError(getString(R.string.pin_mismatch));
                    }
                }
            }

            @Override
            public void onBackspace() {
                if (pin[0].isEmpty()) {
                    return;
                }
                // Deletes from the confirmation row while it has digits, otherwise from row 0;
                // with pin[0] "1234" and pin[1] "" it removes the 4 and deselects dot 3.
                int i = pin[1].isEmpty() ? 0 : 1;
                pin[i] = pin[i].substring(0, pin[i].length() - 1);
                pinViews[i][pin[i].length()].setSelected(false);
                if (i == 0) {
                    // Editing row 0 brings back the setup or enter prompt; the confirmation row's
                    // visibility is left as it is.
                    updateTitle();
                }
            }

            @Override
            public void onCancel() {
                if (customActionTitle != null) {
                    presenter.onCancelRequested();
                } else {
                    clearPin();
                }
            }
        });
    }

    public void showError(String message) {
        // Clearing comes first because clearPin calls resetError, which would otherwise undo the
        // error views set below.
        clearPin();
        titleView.setVisibility(View.GONE);
        errorTitleView.setText(message);
        errorTitleView.setVisibility(View.VISIBLE);
        AppUtils.vibrate(getActivity());
    }

    private void resetError() {
        titleView.setVisibility(View.VISIBLE);
        errorTitleView.setVisibility(View.GONE);
        updateTitle();
    }

    private void updateTitle() {
        // Picks the prompt by mode: the setup text for CREATE_CODE, the enter text otherwise.
        titleView.setText(getString(mode == Mode.CREATE_CODE ? R.string.pin_setup : R.string.pin_enter));
    }

    private void clearPin() {
        resetError();
        // Replaces the array, so a null pin left by onCreate becomes two empty rows.
        pin = new String[2];
        pin[0] = "";
        pin[1] = "";
        // INVISIBLE keeps the row's space in the layout, so the screen does not shift when the row
        // appears.
        secondPinInput.setVisibility(View.INVISIBLE);
        for (int i = 0; i < 2; i++) {
            for (int j = 0; j < 4; j++) {
                pinViews[i][j].setSelected(false);
            }
        }
    }
}
