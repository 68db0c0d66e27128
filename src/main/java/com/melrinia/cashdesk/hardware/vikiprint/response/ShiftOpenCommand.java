/*
 * Reply to opening a shift. No fields are kept, so parseFrame's checks decide the outcome.
 */
package com.melrinia.cashdesk.hardware.vikiprint.response;

import com.melrinia.cashdesk.hardware.vikiprint.common.Command;

public class ShiftOpenCommand extends VikiprintResponse {
    public ShiftOpenCommand() {
        super(Command.SHIFT_OPEN);
    }

    @Override
    protected void parseFields(String[] fields) {

    }
}
