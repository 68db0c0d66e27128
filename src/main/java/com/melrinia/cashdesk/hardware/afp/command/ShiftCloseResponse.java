/*
 * Response to the shift-close command; it carries no fields, so any received parameters are
 * ignored.
 */
package com.melrinia.cashdesk.hardware.afp.command;

import com.melrinia.cashdesk.hardware.afp.common.Command;

public class ShiftCloseResponse extends BaseAfpCommand {

    public ShiftCloseResponse() {
        super(Command.SHIFT_CLOSE);
    }

    @Override
    protected void applyParams(String[] params) {

    }
}
