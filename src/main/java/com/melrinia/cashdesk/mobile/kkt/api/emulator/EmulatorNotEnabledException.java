/*
 * A checked exception for operations the emulator refuses; its message comes from the app's string
 * resources.
 */
package com.melrinia.cashdesk.mobile.kkt.api.emulator;

import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.horeca.R;

public class EmulatorNotEnabledException extends Exception {
    /**
     * The message is looked up once, when the class loads, so App.getInstance() must already be
     * available by then.
     */
    private static final String NOT_ENABLED_MESSAGE = App.getInstance().getString(R.string.emulator_operation_not_enabled);

    public EmulatorNotEnabledException() {
        super(NOT_ENABLED_MESSAGE);
    }
}
