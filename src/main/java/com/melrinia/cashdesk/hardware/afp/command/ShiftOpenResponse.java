/*
 * Response to the shift-open command; it carries no fields, so any received parameters are
 * ignored.
 */
package com.melrinia.cashdesk.hardware.afp.command;

import com.melrinia.cashdesk.hardware.afp.common.Command;

public class ShiftOpenResponse extends BaseAfpCommand {

    public ShiftOpenResponse() {
        super(Command.SHIFT_OPEN);
    }

    @Override
    protected void applyParams(String[] params) {

    }
}
