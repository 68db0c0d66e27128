/*
 * Reply to closing a shift. parseFields keeps nothing, so success is parseFrame finishing without
 * an exception.
 */
package com.melrinia.cashdesk.hardware.vikiprint.response;

import com.melrinia.cashdesk.hardware.vikiprint.common.Command;

public class ShiftCloseCommand extends VikiprintResponse {
    public ShiftCloseCommand() {
        super(Command.SHIFT_CLOSE);
    }

    @Override
    protected void parseFields(String[] fields) {
    }
}
